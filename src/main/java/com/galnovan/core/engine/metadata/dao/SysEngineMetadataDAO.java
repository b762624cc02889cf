/*
 * Loads custom object metadata either by entity name through HQL or by primary key through
 * Session.get. The name lookup uses uniqueResult, which throws if two rows share the name and
 * returns null if none do.
 */
package com.galnovan.core.engine.metadata.dao;

import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.util.HibernateUtil;

import org.springframework.stereotype.Repository;

/**
 * 自定义对象元数据DAO
 *
 */
@Repository("sysEngineMetadataDAO")
public class SysEngineMetadataDAO {

	/**按对象名称取元数据*/
	public SysEngineMetadata getModel(String entityName) {
		return HibernateUtil.getSession().createQuery("from SysEngineMetadata where entityname = :entityname", SysEngineMetadata.class)
				.setParameter("entityname", entityName).uniqueResult();
	}

	/**按ID取元数据*/
	public SysEngineMetadata getModel(Long id) {
		return HibernateUtil.getSession().get(SysEngineMetadata.class, id);
	}
}
