/*
 * Drives the deployed web application over HTTP through Browser objects, while preparing staff,
 * roles, resource grants and enum items through the services and jdbc. Tests cover instance
 * registration, login and logout, refused logins, the denied page as HTML and as JSON, and the
 * collect and sync endpoints that need no login. They also check that URL and function grants take
 * effect once /js/sync/auth reloads them on an instance. Session state is checked through the
 * session_id column of sys_logon_info and through Spring Session hashes in Redis.
 */
package com.solmetro.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.ResGrantNodePo;
import com.solmetro.sys.bean.RoleGrantPo;
import com.solmetro.sys.bean.SysEnums;
import com.solmetro.sys.bean.SysResource;
import com.solmetro.sys.bean.SysRolePo;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.service.EnumsService;
import com.solmetro.sys.service.ResourceGrantService;
import com.solmetro.sys.service.ResourceService;
import com.solmetro.sys.service.RoleGrantService;
import com.solmetro.sys.service.RoleService;
import com.solmetro.sys.service.UserService;

import java.net.http.HttpResponse;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * The web jobs, through HTTP against the war in Tomcat.
 */
class WebIT extends ServiceTestSupport {
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;
	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private RoleGrantService roleGrantService;
	@Autowired
	private ResourceService resourceService;
	@Autowired
	private ResourceGrantService resourceGrantService;
	@Autowired
	private EnumsService enumsService;

	/**
	 * Returns the session id recorded for the logon, which is null once the user has logged out.
	 */
	private String sessionOf(String staffId) {
		return jdbc.queryForObject("select session_id from sys_logon_info where logon_id = ?", String.class, staffId);
	}

	/**
	 * A null role adds the staff member without any grant. The id is returned for use in logins.
	 */
	private String staff(String id, String role) throws Exception {
		SysUserPo staff = new SysUserPo();
		staff.setStaffId(id);
		staff.setStaffName("Staff " + id);
		userService.addStaff(oper, staff);
		if (role != null) {
			RoleGrantPo grant = new RoleGrantPo();
			grant.setRoleId(role);
			grant.setAssFlag(true);
			roleGrantService.saveAuth(oper, Arrays.asList(grant), id);
		}
		return id;
	}

	/**
	 * Defines the resource, ignoring the ServiceException when it already exists, then grants it
	 * to the role with run flag on and assign flag off.
	 */
	private void grant(String role, String resType, String resCode) throws Exception {
		SysResource res = new SysResource();
		res.setResType(resType);
		res.setResCode(resCode);
		try {
			resourceService.addFuncRes(oper, res);
		} catch (com.solmetro.sys.ServiceException e) {
			// defined by an earlier run
		}
		ResGrantNodePo node = new ResGrantNodePo();
		node.setResType(resType);
		node.setResCode(resCode);
		node.setRunFlag(true);
		node.setAssFlag(false);
		resourceGrantService.saveAuth(oper, Arrays.asList(node), role);
	}

	@Test
	void instancesAreRegistered() {
		BaseInfoAppPo a = (BaseInfoAppPo) redisTemplate.opsForHash().get(Constants.REDIS_REGISTER_MAP, "127.0.0.1:18080");
		assertEquals("/solmetro", a.getContextPath());
		assertNotNull(redisTemplate.opsForHash().get(Constants.REDIS_REGISTER_MAP, "127.0.0.1:18081"));
	}

	@Test
	void adminLogsInReachesHomeAndLogsOut() throws Exception {
		Browser admin = new Browser(Browser.A);
		HttpResponse<String> home = admin.login("admin", Constants.INIT_PASSWORD);
		assertEquals(200, home.statusCode());
		assertTrue(home.body().contains("<li id=\"page_1\">Welcome</li>"), home.body());
		assertTrue(home.body().contains("Administrator"));
		assertTrue(home.body().contains("<p id=\"auth\">admin: true</p>"));
		assertTrue(home.body().contains("id=\"authIf\""));

		String sid = sessionOf("admin");
		// The admin's Redis session hash holds the session user attribute.
		assertTrue(redisTemplate.opsForHash().hasKey("spring:session:sessions:" + sid, "sessionAttr:" + Constants.SESSION_USER_KEY));
		// The newest audit row for admin is the login.
		assertEquals("LOGON", jdbc.queryForObject("select func_code from sys_audit_log where user_id = 'admin' order by log_id desc limit 1", String.class));

		// The root redirects to /solmetro/sys/, which in turn redirects to /solmetro/sys/first.
		assertTrue(admin.get("/").headers().firstValue("Location").get().endsWith("/solmetro/sys/"));
		assertTrue(admin.get("/sys/").headers().firstValue("Location").get().endsWith("/solmetro/sys/first"));
		assertEquals(200, admin.get("/sys/first").statusCode());

		admin.get("/logout");
		// Polls every 100 ms, at most 50 times (about five seconds), for the stored session id to
		// clear after logout.
		for (int i = 0; i < 50 && sessionOf("admin") != null; i++) {
			Thread.sleep(100);
		}
		assertNull(sessionOf("admin"));
		assertTrue(admin.get("/sys/first").headers().firstValue("Location").get().contains("/login"));
	}

	@Test
	void wrongPasswordAndLockedAccountAreRefused() throws Exception {
		// A wrong password, a locked account (lock_flag '1') and an invalid account (valid_flag
		// '0') are each redirected to /login?error.
		assertTrue(new Browser(Browser.A).login("admin", "wrong").headers().firstValue("Location").get().endsWith("/login?error"));
		String locked = staff("k" + uid, null);
		jdbc.update("update sys_logon_info set lock_flag = '1' where logon_id = ?", locked);
		assertTrue(new Browser(Browser.A).login(locked, Constants.INIT_PASSWORD).headers().firstValue("Location").get().endsWith("/login?error"));
		String invalid = staff("i" + uid, null);
		jdbc.update("update sys_logon_info set valid_flag = '0' where logon_id = ?", invalid);
		assertTrue(new Browser(Browser.A).login(invalid, Constants.INIT_PASSWORD).headers().firstValue("Location").get().endsWith("/login?error"));
	}

	@Test
	void deniedPageAndJson() throws Exception {
		Browser anyone = new Browser(Browser.A);
		assertTrue(anyone.get("/sys/denied").body().contains("Access denied"));
		// With the X-Requested-With header, the denied page answers with JSON carrying retcode
		// E0017 instead of HTML.
		HttpResponse<String> json = anyone.get("/sys/denied", "X-Requested-With", "XMLHttpRequest");
		assertTrue(json.headers().firstValue("Content-Type").get().startsWith("application/json"));
		assertTrue(json.body().startsWith("{\"retcode\":\"E0017\""));
	}

	@Test
	void collectAndSyncNeedNoLogin() throws Exception {
		// Instance B describes itself, hence port 18081, without any login.
		Browser other = new Browser(Browser.B);
		String all = other.get("/js/collect/allinfo").body();
		assertTrue(all.contains("\"servicePort\":\"18081\""), all);
		assertTrue(all.contains("\"contextPath\":\"/solmetro\""));
		assertTrue(all.contains("\"hardwareInfo\":{\"memory\""));
		assertTrue(other.get("/js/collect/baseinfo").body().contains("\"machineIp\":\"127.0.0.1\""));
		assertTrue(other.get("/js/collect/hardware").body().contains("\"freeMemory\""));
		assertTrue(other.get("/js/collect/jvminfo").body().contains("\"jvmVersion\""));
		assertEquals("{\"retcode\":\"I0000\"}", other.get("/js/sync/auth").body());
	}

	@Test
	void urlGrantsDecideAndTagsRenderForTheUser() throws Exception {
		SysRolePo role = new SysRolePo();
		role.setRoleId("w" + uid);
		roleService.addRole(oper, role);
		grant(role.getRoleId(), "URL", "sys/first");
		grant(role.getRoleId(), "FUNCTION", "SYS/home");
		SysEnums item = new SysEnums();
		item.setSysCode("SYS");
		item.setEnumType("HOMEPAGE");
		item.setEnumId("w" + uid);
		item.setEnumValue("<b>");
		enumsService.addEnums(oper, item);
		String granted = staff("w" + uid, role.getRoleId());
		String other = staff("x" + uid, null);

		Browser b = new Browser(Browser.A);
		b.login(granted, Constants.INIT_PASSWORD);
		// the grants count once this instance reloads them
		assertEquals(403, b.get("/sys/first").statusCode());
		// Calling sync on instance A reloads the grants there, after which /sys/first is allowed.
		b.get("/js/sync/auth");
		HttpResponse<String> home = b.get("/sys/first");
		assertEquals(200, home.statusCode());
		assertTrue(home.body().contains("<p id=\"auth\">admin: false</p>"));
		assertTrue(home.body().contains("id=\"authIf\""));
		assertTrue(home.body().contains("\"w" + uid + "\":\"\\u003cb\\u003e\""), home.body());
		// The root URL was never granted to the role, so it stays forbidden.
		assertEquals(403, b.get("/").statusCode());

		// A staff member without a role gets the Access denied page with status 403, and none of
		// the authIf content.
		Browser o = new Browser(Browser.A);
		o.login(other, Constants.INIT_PASSWORD);
		HttpResponse<String> denied = o.get("/sys/first");
		assertEquals(403, denied.statusCode());
		assertTrue(denied.body().contains("Access denied"));
		assertFalse(denied.body().contains("authIf"));
	}
}
