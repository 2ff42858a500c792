/* Stand-in for the IPU database layer (ipu-database): a plain stand-in, called members only; nothing in this project opens a SqlSession. */
package com.ai.ipu.database.conn;

import com.ai.ipu.basic.thread.ThreadLocalManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

/** 当前线程持有的MyBatis SqlSession的全量提交、回滚与关闭 */
public class SqlSessionManager {

	@SuppressWarnings("rawtypes")
	private static final ThreadLocal<List> sessions = ThreadLocalManager.getThreadLocal("sqlSessions", List.class);

	@SuppressWarnings("unchecked")
	private static List<SqlSession> held() {
		return sessions.get() == null ? new ArrayList<SqlSession>() : sessions.get();
	}

	public static void commitAll() {
		for (SqlSession session : held()) {
			session.commit();
		}
	}

	public static void rollbackAll() {
		for (SqlSession session : held()) {
			session.rollback();
		}
	}

	public static void closeAll() {
		for (SqlSession session : held()) {
			session.close();
		}
		sessions.remove();
	}
}
