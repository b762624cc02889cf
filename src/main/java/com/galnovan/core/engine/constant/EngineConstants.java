package com.galnovan.core.engine.constant;

/**
 * 引擎常量
 *
 */
public class EngineConstants {

	/**表单引擎(DEM)实例类型，即sys_instance_data.type*/
	public static final Long SYS_INSTANCE_TYPE_DEM = 1L;
}
