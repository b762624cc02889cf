package com.galnovan.core.engine.iform.dao;

/**
 * 表单实例DAO
 *
 */
public class SysInstanceDataDAO {
}
