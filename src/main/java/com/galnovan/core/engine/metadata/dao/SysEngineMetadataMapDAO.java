/*
 * Lists the field definitions of one custom object in id order, which is the order IFormService
 * uses for its select columns; an unknown metadata id yields an empty list.
 */
package com.galnovan.core.engine.metadata.dao;

import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.util.HibernateUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 自定义对象字段DAO
 *
 */
@Repository("sysEngineMetadataMapDAO")
public class SysEngineMetadataMapDAO {

	/**取对象的字段，按ID排序*/
	public List<SysEngineMetadataMap> getDataList(Long metadataId) {
		return HibernateUtil.getSession().createQuery("from SysEngineMetadataMap where metadataid = :metadataid order by id", SysEngineMetadataMap.class)
				.setParameter("metadataid", metadataId).list();
	}
}
