/*
 * Carries one query filter as a plain mutable bean: a field name, a comparison, a value, and a
 * type that decides how the value is compared. Nothing here checks the name or the comparison.
 */
package com.galnovan.core.engine.metadata.model;

/**
 * 查询条件
 *
 */
public class ConditionModel {

	private String fieldName;
	/**比较符，为空时按=处理*/
	private String fieldExpression;
	/**
	 * The tests pass strings, numbers, dates and null here; DATE and DATETIME conditions also take
	 * text.
	 */
	private Object fieldData;
	/**CHAR、NUMBER、DATE、DATETIME，其他按原值比较*/
	private String fieldType;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldExpression() {
		return fieldExpression;
	}

	public void setFieldExpression(String fieldExpression) {
		this.fieldExpression = fieldExpression;
	}

	public Object getFieldData() {
		return fieldData;
	}

	public void setFieldData(Object fieldData) {
		this.fieldData = fieldData;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
}
