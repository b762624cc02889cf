/*
 * Runs schema.sql and then sample.sql from the classpath over one JDBC statement, closing the
 * statement and the connection in finally.
 */
package com.galnovan.sdk;

import com.galnovan.core.db.DBUtil;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

/**
 * 测试与示例共用：执行schema.sql并装入示例数据sample.sql
 *
 */
public class SampleData {

	public static void load() throws Exception {
		Connection conn = DBUtil.open();
		Statement stmt = conn.createStatement();
		try {
			for (String name : new String[] { "/schema.sql", "/sample.sql" }) {
				// The pattern \A matches only at the start of the input, so next() returns the
				// whole script.
				String script = new Scanner(SampleData.class.getResourceAsStream(name), "UTF-8").useDelimiter("\\A").next();
				// Statements are split where ';' ends a line, and blank pieces are skipped.
				for (String sql : script.split(";\\s*\n")) {
					if (sql.trim().length() > 0) {
						stmt.execute(sql);
					}
				}
			}
		} finally {
			DBUtil.close(conn, stmt, null);
		}
	}
}
