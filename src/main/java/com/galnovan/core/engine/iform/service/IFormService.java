/*
 * Reads the grid rows stored for one subform within an engine instance. The form id leads to its
 * custom object metadata: the field list becomes the select columns, and the entity name becomes
 * the data table. That table is joined to the bind table, so only rows bound to this instance and
 * form come back, each as a map from column alias to value.
 */
package com.galnovan.core.engine.iform.service;

import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.util.HibernateUtil;

import java.util.HashMap;
import java.util.List;

import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 表单服务
 *
 */
@Service("iformService")
public class IFormService {

	@Autowired
	private SysEngineIFormDAO sysEngineIFormDAO;
	@Autowired
	private SysEngineMetadataDAO sysEngineMetadataDAO;
	@Autowired
	private SysEngineMetadataMapDAO sysEngineMetadataMapDAO;

	/**取子表单在实例下的各行数据，每行一个字段名到值的HashMap*/
	public List<HashMap> getGridData(Long subformId, Long instanceId) {
		SysEngineMetadata metadata = sysEngineMetadataDAO.getModel(sysEngineIFormDAO.getSysEngineIformModel(subformId).getMetadataid());
		StringBuilder sql = new StringBuilder("select ");
		for (SysEngineMetadataMap field : sysEngineMetadataMapDAO.getDataList(metadata.getId())) {
			sql.append("oa.").append(field.getFieldname()).append(",");
		}
		// Drops the trailing comma; with fields item and amount, the text becomes "select
		// oa.item,oa.amount".
		sql.setLength(sql.length() - 1);
		sql.append(" from sys_engine_form_bind it,").append(metadata.getEntityname())
				.append(" oa where it.dataid = oa.id and it.instanceid = :instanceid and it.formid = :formid order by oa.id");
		// The formid filter uses subformId itself, so the bind rows must be stored under the
		// subform's own form id; the rows come back in data id order.
		return HibernateUtil.getSession().createSQLQuery(sql.toString()).setParameter("instanceid", instanceId)
				.setParameter("formid", subformId).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
	}
}
