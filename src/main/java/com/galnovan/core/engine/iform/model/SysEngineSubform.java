/*
 * Maps one sys_engine_subform row; subformkey names the grid inside the main form and is the value
 * SysEngineSubformDAO searches by.
 */
package com.galnovan.core.engine.iform.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 子表单，即主表单中的子表
 *
 */
@Entity
@Table(name = "sys_engine_subform")
public class SysEngineSubform {

	@Id
	private Long id;
	/**主表单ID*/
	private Long formid;
	private String subformkey;
	/**子表单对应的表单ID*/
	private Long subformid;

	public Long getSubformid() {
		return subformid;
	}
}
