/*
 * Lists the subforms registered under one key for a main form, by HQL over the entity's formid and
 * subformkey properties; no match gives an empty list, and the order is not fixed.
 */
package com.galnovan.core.engine.iform.dao;

import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.util.HibernateUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 子表单DAO
 *
 */
@Repository("sysEngineSubformDAO")
public class SysEngineSubformDAO {

	/**按主表单ID和子表标识取子表单*/
	public List<SysEngineSubform> getSubFormListforFormKey(Long formId, String subformkey) {
		return HibernateUtil.getSession().createQuery("from SysEngineSubform where formid = :formid and subformkey = :subformkey", SysEngineSubform.class)
				.setParameter("formid", formId).setParameter("subformkey", subformkey).list();
	}
}
