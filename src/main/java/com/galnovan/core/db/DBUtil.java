/*
 * Opens JDBC connections from the URL, user and password Hibernate is configured with, closes JDBC
 * resources, and renders date values as text, all through static methods that keep no state.
 */
package com.galnovan.core.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.hibernate.cfg.Environment;

/**
 * JDBC工具类，与Hibernate共用hibernate.properties中的连接配置
 *
 */
public class DBUtil {

	/**打开数据库连接*/
	public static Connection open() {
		// Environment.getProperties holds the settings Hibernate loaded from hibernate.properties,
		// so plain JDBC reaches the same database as HibernateUtil's sessions.
		Properties p = Environment.getProperties();
		try {
			return DriverManager.getConnection(p.getProperty(Environment.URL), p.getProperty(Environment.USER), p.getProperty(Environment.PASS));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**关闭连接、语句和结果集*/
	public static void close(Connection conn, Statement stmt, ResultSet rset) {
		// Closes the result set first and the connection last; null arguments are skipped, so
		// callers pass only what they opened.
		try {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace(System.err);
		}
	}

	/**日期转为yyyy-MM-dd文本*/
	public static String convertShortDate(Object date) {
		return convertDate(date, "yyyy-MM-dd");
	}

	/**日期转为yyyy-MM-dd HH:mm:ss文本*/
	public static String convertLongDate(Object date) {
		return convertDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	private static String convertDate(Object date, String pattern) {
		// A new SimpleDateFormat on each call, since that class is not thread-safe; java.sql.Date
		// and Timestamp pass the instanceof test, and anything else goes through String.valueOf,
		// so null becomes the text "null".
		return date instanceof Date ? new SimpleDateFormat(pattern).format((Date) date) : String.valueOf(date);
	}
}
