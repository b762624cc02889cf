/*
 * Finds the bind row that ties one data row of a custom object to an engine instance of a given
 * type, joining the bind table to sys_instance_data on the instance id.
 */
package com.galnovan.core.engine.iform.dao;

import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.util.HibernateUtil;

import org.springframework.stereotype.Repository;

/**
 * 表单绑定DAO
 *
 */
@Repository("iformBindDAO")
public class SysEngineFormBindDAO {

	/**取对象数据所绑定的、指定引擎类型实例的绑定记录*/
	public SysEngineFormBind getModel(Long metadataId, Long dataid, Long engineType) {
		// setMaxResults(1) stops uniqueResult from failing when several binds match, though no
		// order decides which one is returned; no match gives null.
		return HibernateUtil.getSession().createNativeQuery("select b.* from sys_engine_form_bind b, sys_instance_data s where s.id = b.instanceid and b.metadataid = :metadataid and b.dataid = :dataid and s.type = :type", SysEngineFormBind.class)
				.setParameter("metadataid", metadataId).setParameter("dataid", dataid).setParameter("type", engineType)
				.setMaxResults(1).uniqueResult();
	}
}
