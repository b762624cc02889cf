/*
 * Lazily starts one annotation-based Spring context that scans com.galnovan.core, picking up the
 * DAO and service beans under their annotated names, and hands those beans out by name.
 */
package com.galnovan.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Spring容器工具类
 *
 */
public class SpringBeanUtil {

	private static ApplicationContext context;

	/**启动Spring容器，只启动一次*/
	public static synchronized ApplicationContext getInstance() {
		if (context == null) {
			context = new AnnotationConfigApplicationContext("com.galnovan.core");
		}
		return context;
	}

	/**按名称取Bean*/
	public static Object getBean(String name) {
		return getInstance().getBean(name);
	}
}
