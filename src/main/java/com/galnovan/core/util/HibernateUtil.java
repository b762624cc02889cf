/*
 * Builds one SessionFactory when the class loads and gives each thread its own Session, reopening
 * it if it has been closed; every DAO and service here gets its session from getSession.
 */
package com.galnovan.core.util;

import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.upload.model.FileUpload;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Hibernate工具类，配置见hibernate.properties
 *
 */
public class HibernateUtil {

	/**
	 * Only these six classes are mapped; a new entity must be added here before it can be queried.
	 */
	private static final SessionFactory sessionFactory = new Configuration()
			.addAnnotatedClass(SysEngineMetadata.class)
			.addAnnotatedClass(SysEngineMetadataMap.class)
			.addAnnotatedClass(SysEngineIform.class)
			.addAnnotatedClass(SysEngineSubform.class)
			.addAnnotatedClass(SysEngineFormBind.class)
			.addAnnotatedClass(FileUpload.class)
			.buildSessionFactory();

	private static final ThreadLocal<Session> session = new ThreadLocal<Session>();

	/**取当前线程的Session，每个线程一个，取用时清空缓存以免读到旧数据*/
	public static Session getSession() {
		Session s = session.get();
		if (s == null || !s.isOpen()) {
			s = sessionFactory.openSession();
			session.set(s);
		}
		// Clearing also detaches entities returned by earlier calls on the same thread and drops
		// any changes to them that were not flushed.
		s.clear();
		return s;
	}
}
