/*
 * Names one column to sort a query by; nothing here checks the name.
 */
package com.galnovan.core.engine.metadata.model;

/**
 * 排序字段
 *
 */
public class OrderByModel {

	private String fieldName;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
