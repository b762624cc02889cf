/*
 * Loads one form by primary key through Session.get, which returns null for an unknown id;
 * IFormService reads the form's metadataid from it.
 */
package com.galnovan.core.engine.iform.dao;

import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.util.HibernateUtil;

import org.springframework.stereotype.Repository;

/**
 * 表单DAO
 *
 */
@Repository("sysEngineIFormDAO")
public class SysEngineIFormDAO {

	/**按ID取表单*/
	public SysEngineIform getSysEngineIformModel(Long formId) {
		return HibernateUtil.getSession().get(SysEngineIform.class, formId);
	}
}
