/*
 * Checks the monitoring and online-user services against the two running instances, sharing Redis
 * with them through redisTemplate. The first test plants an extra registration for a port the test
 * expects to be absent, checks that getMachineInfos leaves it out and that refreshCache fails for
 * it, and removes it in finally. The second logs a new staff member in over HTTP on instance B,
 * finds the session among the online users, forces it out, and confirms that the Redis session
 * key, the stored session id and the login itself are gone.
 */
package com.solmetro.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.db.Page;
import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.monitor.bean.OnlineUserPo;
import com.solmetro.monitor.service.MonitorService;
import com.solmetro.monitor.service.OnlineService;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.service.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Monitoring and online users across the two running instances.
 */
class MonitorIT extends ServiceTestSupport {
	@Autowired
	private MonitorService monitorService;
	@Autowired
	private OnlineService onlineService;
	@Autowired
	private UserService userService;
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	/**
	 * Builds a registration for port 18099, which the machines test expects to be missing from the
	 * live results.
	 */
	private BaseInfoAppPo down() {
		BaseInfoAppPo po = new BaseInfoAppPo();
		po.setMachineIp("127.0.0.1");
		po.setServicePort("18099");
		po.setContextPath("/solmetro");
		return po;
	}

	@Test
	void machinesOfTheRunningInstances() throws Exception {
		redisTemplate.opsForHash().put(Constants.REDIS_REGISTER_MAP, "127.0.0.1:18099", down());
		try {
			List<MachineInfo> infos = monitorService.getMachineInfos(oper);
			Set<String> ports = infos.stream().map(m -> m.getBaseInfo().getServicePort()).collect(Collectors.toSet());
			assertTrue(ports.contains("18080") && ports.contains("18081"), ports.toString());
			assertFalse(ports.contains("18099"));
			// The JVM version of the first returned machine must be non-empty.
			assertTrue(infos.get(0).getJvmInfo().getJvmVersion().length() > 0);

			BaseInfoAppPo a = (BaseInfoAppPo) redisTemplate.opsForHash().get(Constants.REDIS_REGISTER_MAP, "127.0.0.1:18080");
			// refreshCache succeeds for the live registration read back from Redis and returns
			// false for the planted one.
			assertTrue(monitorService.refreshCache(oper, a));
			assertFalse(monitorService.refreshCache(oper, down()));
		} finally {
			redisTemplate.opsForHash().delete(Constants.REDIS_REGISTER_MAP, "127.0.0.1:18099");
		}
	}

	@Test
	void onlineUsersAndForcedLogout() throws Exception {
		SysUserPo staff = new SysUserPo();
		staff.setStaffId("o" + uid);
		staff.setStaffName("Online");
		userService.addStaff(oper, staff);
		Browser b = new Browser(Browser.B);
		assertEquals(200, b.login(staff.getStaffId(), Constants.INIT_PASSWORD).statusCode());

		Page page = new Page(0, 10);
		List<OnlineUserPo> online = onlineService.getOnlineUser(oper, new HashMap<String, Object>(map("staffId", staff.getStaffId())), page);
		assertEquals(1, page.getTotalCount());
		OnlineUserPo user = online.get(0);
		assertEquals("Online", user.getStaffName());
		assertAudit("listLogonUser", "SUCCESS");
		// The session is a Spring Session key in Redis named from the session id the online user
		// reports.
		assertTrue(redisTemplate.hasKey("spring:session:sessions:" + user.getSessionId()));

		assertTrue(onlineService.forceLogOut(oper, user));
		assertFalse(redisTemplate.hasKey("spring:session:sessions:" + user.getSessionId()));
		assertNull(jdbc.queryForObject("select session_id from sys_logon_info where logon_id = ?", String.class, staff.getStaffId()));
		assertTrue(onlineService.getOnlineUser(oper, new HashMap<String, Object>(map("staffId", staff.getStaffId())), new Page(0, 10)).isEmpty());
		// The same Browser still sends its old cookie, and is now redirected to the login page.
		assertTrue(b.get("/sys/first").headers().firstValue("Location").get().contains("/login"));
	}
}
