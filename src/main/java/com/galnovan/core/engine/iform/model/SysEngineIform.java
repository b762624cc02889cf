/*
 * Maps one sys_engine_iform row; its metadataid leads to the custom object whose table holds the
 * form's data.
 */
package com.galnovan.core.engine.iform.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表单
 *
 */
@Entity
@Table(name = "sys_engine_iform")
public class SysEngineIform {

	@Id
	private Long id;
	/**表单对应的自定义对象*/
	private Long metadataid;

	public Long getMetadataid() {
		return metadataid;
	}
}
