/*
 * Maps one sys_engine_form_bind row; with @Id on a field, Hibernate fills the private fields
 * directly, so only a getter is needed.
 */
package com.galnovan.core.engine.iform.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表单实例与对象数据的绑定
 *
 */
@Entity
@Table(name = "sys_engine_form_bind")
public class SysEngineFormBind {

	@Id
	private Long id;
	private Long metadataid;
	private Long formid;
	private Long dataid;
	private Long instanceid;

	public Long getInstanceid() {
		return instanceid;
	}
}
