/*
 * Base for tests that run against the Spring root context from applicationContext.xml. Each
 * instance takes a short base-36 uid from the clock, which subclasses use to build ids that stay
 * apart from other runs. It also sets up a test operator whose user id carries that uid. It gives
 * a JdbcTemplate over the injected DataSource, a key-value map builder, and checks on the newest
 * audit row and on the code of a ServiceException.
 */
package com.solmetro.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solmetro.db.Page;
import com.solmetro.sys.bean.AuditLogPo;
import com.solmetro.sys.bean.DefaultOperator;
import com.solmetro.sys.mapper.AuditLogDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The real root context against the test database; each test works on ids of its own.
 */
@SpringJUnitConfig(locations = "classpath:applicationContext.xml")
public abstract class ServiceTestSupport {
	/**
	 * nanoTime modulo 100000000 written in base 36 is at most six characters; for example 12345678
	 * becomes "7clzi".
	 */
	protected final String uid = Long.toString(System.nanoTime() % 100000000L, 36);
	protected final DefaultOperator oper = new DefaultOperator();
	protected JdbcTemplate jdbc;
	@Autowired
	private AuditLogDao auditLogDao;

	protected ServiceTestSupport() {
		// The uid in the user id ties audit rows to this test instance, which is how lastAudit
		// finds them.
		oper.setUserID("t" + uid);
		oper.setUserName("Tester");
		oper.setIpAddress("127.0.0.1");
	}

	@Autowired
	void setDataSource(DataSource dataSource) {
		jdbc = new JdbcTemplate(dataSource);
	}

	/**
	 * Arguments alternate key and value, and each key must be a String.
	 */
	protected static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The newest audit row of the test operator. */
	protected AuditLogPo lastAudit() {
		// A page of one row keeps only the first row of the listing, which DaoPagingTest shows to
		// be the newest. An empty listing gives null.
		List<AuditLogPo> logs = auditLogDao.listAuditLog(map("userId", oper.getUserID()), new Page(0, 1));
		return logs.isEmpty() ? null : logs.get(0);
	}

	protected void assertAudit(String funcCode, String result) {
		AuditLogPo log = lastAudit();
		assertEquals(funcCode, log.getFuncCode());
		assertEquals(result, log.getResult());
	}

	protected static void assertServiceError(String code, Executable call) {
		ServiceException e = org.junit.jupiter.api.Assertions.assertThrows(ServiceException.class, call);
		// The exception's code is compared, not its message text.
		assertEquals(code, e.getCode());
	}
}
