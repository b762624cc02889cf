/*
 * Maps one custom object; forms and field definitions point back to its id through their own
 * metadataid columns.
 */
package com.galnovan.core.engine.metadata.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 自定义对象元数据
 *
 */
@Entity
@Table(name = "sys_engine_metadata")
public class SysEngineMetadata {

	@Id
	private Long id;
	/**对象名称，即数据表名*/
	private String entityname;

	public Long getId() {
		return id;
	}

	public String getEntityname() {
		return entityname;
	}
}
