/*
 * Maps one field definition of a custom object. IFormService pastes fieldname into its SQL as a
 * column of the object's table, so the name must be a real column of that table.
 */
package com.galnovan.core.engine.metadata.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 自定义对象字段
 *
 */
@Entity
@Table(name = "sys_engine_metadata_map")
public class SysEngineMetadataMap {

	@Id
	private Long id;
	private Long metadataid;
	private String fieldname;
	/**字段类型：字符、LONG、数值、日期、日期时间、文本等*/
	private String fieldtype;
	/**字段长度，数值型带小数时为"长度,小数位"*/
	private String fieldLength;

	public String getFieldname() {
		return fieldname;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public String getFieldLength() {
		return fieldLength;
	}
}
