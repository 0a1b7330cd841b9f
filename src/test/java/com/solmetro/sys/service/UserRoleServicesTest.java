/*
 * Tests the staff, logon-info, role, group-role and grant services, plus the user-details service
 * used at login, against the database. The staff and role helpers add a row as oper and return the
 * object. Each test builds its fixtures first, then drives updates, grants, assignments and
 * deletions in order, reading results back through the services or through jdbc counts. Several
 * assertions check the authorities loadRoleAuthorities derives from direct role grants and from
 * group-role assignments, named "ROLE/" plus the role id.
 */
package com.solmetro.sys.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.db.Page;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.GrouproleAssignView;
import com.solmetro.sys.bean.GrouproleGrantView;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.bean.RoleGrantPo;
import com.solmetro.sys.bean.SysGrouprolePo;
import com.solmetro.sys.bean.SysLogonInfoPo;
import com.solmetro.sys.bean.SysRolePo;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.security.AdminAuthority;
import com.solmetro.sys.security.MyUserDetailsService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;

class UserRoleServicesTest extends ServiceTestSupport {
	@Autowired
	private UserService userService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private GrouproleService grouproleService;
	@Autowired
	private GrouproleGrantService grouproleGrantService;
	@Autowired
	private GrouproleAssignService grouproleAssignService;
	@Autowired
	private RoleGrantService roleGrantService;
	@Autowired
	private MyUserDetailsService userDetailsService;

	/**
	 * Sets no password. The lifecycle test expects the stored password to equal
	 * Constants.INIT_PASSWORD, so addStaff supplies it.
	 */
	private SysUserPo staff(String id) throws Exception {
		SysUserPo staff = new SysUserPo();
		staff.setStaffId(id);
		staff.setStaffName("Staff " + id);
		userService.addStaff(oper, staff);
		return staff;
	}

	private SysRolePo role(String id) throws Exception {
		SysRolePo role = new SysRolePo();
		role.setRoleId(id);
		role.setRoleName("Role " + id);
		roleService.addRole(oper, role);
		return role;
	}

	/**
	 * Sorting the authority names lets the assertions compare lists without depending on the order
	 * the service returns.
	 */
	private static List<String> names(java.util.Collection<GrantedAuthority> authorities) {
		return authorities.stream().map(GrantedAuthority::getAuthority).sorted().collect(Collectors.toList());
	}

	@Test
	void staffLifecycle() throws Exception {
		SysUserPo staff = staff("u" + uid);
		assertAudit("addStaff", "SUCCESS");
		SysUserPo read = userService.getUserById(staff.getStaffId());
		// A new staff member starts with the initial password and a logon row with valid flag "1"
		// and lock flag "0".
		assertEquals(Constants.INIT_PASSWORD, read.getPassword());
		SysLogonInfoPo logon = userService.getLogInfoByLogId(staff.getStaffId());
		assertEquals("1", logon.getValidFlag());
		assertEquals("0", logon.getLockFlag());

		staff.setStaffName("Renamed");
		userService.updStaff(oper, staff);
		// updStaff stamps oper's user id as the updater.
		assertEquals(oper.getUserID(), userService.getUserById(staff.getStaffId()).getUpdUser());

		// orders naming upd_time would be ambiguous beside the joined unit without the S. prefix
		Page page = new Page(0, 1);
		List<SysUserPo> list = userService.listStaff(new HashMap<String, Object>(map("staffId", "u" + uid, "orders", "upd_time desc")), page);
		assertEquals("Renamed", list.get(0).getStaffName());
		// The page size is 1, and the page total is 1 because the staffId filter matches only this
		// staff member.
		assertEquals(1, page.getTotalCount());

		userService.delStaff(oper, staff);
		assertNull(userService.getUserById(staff.getStaffId()));
		assertAudit("deleteStaff", "SUCCESS");
	}

	@Test
	void deletedStaffCanBeAddedAgainAndLogsInWithTheInitialPassword() throws Exception {
		// Deleting the staff member also removes the logon row (count 0), so the same id can be
		// added again and loads with the initial password.
		userService.delStaff(oper, staff("n" + uid));
		assertEquals(0, jdbc.queryForObject("select count(*) from sys_logon_info where staff_id = ?", Integer.class, "n" + uid));
		staff("n" + uid);
		assertEquals(Constants.INIT_PASSWORD, userDetailsService.loadUserByUsername("n" + uid).getPassword());
	}

	@Test
	void logonInfoIsUpdatedAndAudited() throws Exception {
		SysUserPo staff = staff("l" + uid);
		// oper now carries the new staff id, so updateLogonInfo writes that staff member's logon
		// row.
		oper.setUserID(staff.getStaffId());
		LogonInfo info = new LogonInfo();
		info.setOperator(oper);
		userService.updateLogonInfo(info, "sess" + uid, "Mozilla/5.0 (X11) AppleWebKit/537.36 Chrome/120.0.1 Safari/537.36");
		SysLogonInfoPo logon = userService.getLogInfoByLogId(staff.getStaffId());
		assertEquals("sess" + uid, logon.getSessionId());
		// Only the Chrome product token of the full agent string is stored.
		assertEquals("Chrome/120.0.1", logon.getUserAgent());
		assertEquals("127.0.0.1", logon.getLastLogonIp());
		assertAudit("LOGON", "SUCCESS");
	}

	@Test
	void roleLifecycle() throws Exception {
		SysRolePo role = role("r" + uid);
		// A newly added role has status "1".
		assertEquals("1", roleService.listRole(oper, map("roleId", role.getRoleId()), new Page(0, 10)).get(0).getRoleStatus());
		role.setRoleName("Changed");
		roleService.updateRole(oper, role);
		assertEquals("Changed", roleService.listRole(oper, map("roleId", role.getRoleId()), new Page(0, 10)).get(0).getRoleName());
		roleService.deleteRole(oper, role);
		assertTrue(roleService.listRole(oper, map("roleId", role.getRoleId()), new Page(0, 10)).isEmpty());
		assertAudit("delRole", "SUCCESS");
	}

	@Test
	void failedInsertIsAuditedUnknown() throws Exception {
		role("d" + uid);
		SysRolePo again = new SysRolePo();
		again.setRoleId("d" + uid);
		// Adding the same role id again throws, and the audit for addRole records UNKNOWN.
		org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> roleService.addRole(oper, again));
		assertAudit("addRole", "UNKNOWN");
	}

	@Test
	void groupRoleRolesAndAssignment() throws Exception {
		SysRolePo r1 = role("a" + uid);
		SysRolePo r2 = role("b" + uid);
		SysGrouprolePo grp = new SysGrouprolePo();
		grp.setGrprlId("g" + uid);
		grp.setGrprlName("Group");
		grouproleService.addGrprole(oper, grp);
		// A newly added group role has status "1".
		assertEquals("1", grouproleService.listGrproles(oper, map("grprlId", grp.getGrprlId()), new Page(0, 10)).get(0).getGrprlStatus());
		grp.setGrprlName("Group 2");
		grouproleService.updateRole(oper, grp);
		assertEquals("Group 2", grouproleService.listGrproles(oper, map("grprlId", grp.getGrprlId()), new Page(0, 10)).get(0).getGrprlName());

		// roles of the group role: r1, then r2 instead
		GrouproleGrantView v1 = new GrouproleGrantView();
		v1.setRoleId(r1.getRoleId());
		// saveRoles replaces the group's role set rather than extending it. It returns 1 for r1
		// alone, then 2 when r2 takes its place, after which r1 is listed with assFlag FALSE and
		// r2 with TRUE.
		assertEquals(1, grouproleGrantService.saveRoles(oper, Arrays.asList(v1), grp.getGrprlId()));
		GrouproleGrantView v2 = new GrouproleGrantView();
		v2.setRoleId(r2.getRoleId());
		assertEquals(2, grouproleGrantService.saveRoles(oper, Arrays.asList(v2), grp.getGrprlId()));
		List<GrouproleGrantView> views = grouproleGrantService.list(oper, map("grprlId", grp.getGrprlId()));
		assertEquals(Boolean.FALSE, views.stream().filter(v -> v.getRoleId().equals(r1.getRoleId())).findFirst().get().getAssFlag());
		assertEquals(Boolean.TRUE, views.stream().filter(v -> v.getRoleId().equals(r2.getRoleId())).findFirst().get().getAssFlag());

		// the group role assigned to a staff member gives him its roles
		SysUserPo staff = staff("s" + uid);
		GrouproleAssignView assign = new GrouproleAssignView();
		assign.setGrprlId(grp.getGrprlId());
		assign.setAssFlag(true);
		// updateAssign returns 1 for the single view. The page of 1000 holds every row, so the
		// list size equals the page total.
		assertEquals(1, grouproleAssignService.updateAssign(oper, Arrays.asList(assign), staff.getStaffId()));
		Page page = new Page(0, 1000);
		List<GrouproleAssignView> assigned = grouproleAssignService.list(oper, map("staffId", staff.getStaffId()), page);
		assertTrue(assigned.stream().anyMatch(v -> v.getGrprlId().equals(grp.getGrprlId()) && v.getAssFlag()));
		assertEquals(assigned.size(), page.getTotalCount());
		// Through the group role the staff member gains r2 but not the replaced r1.
		assertEquals(Arrays.asList("ROLE/" + r2.getRoleId()), names(userService.loadRoleAuthorities(staff.getStaffId())));

		// unassigned again, through the same row
		assign.setAssFlag(false);
		// The same view with assFlag false removes the assignment, leaving no role authorities.
		assertEquals(1, grouproleAssignService.updateAssign(oper, Arrays.asList(assign), staff.getStaffId()));
		assertTrue(userService.loadRoleAuthorities(staff.getStaffId()).isEmpty());

		// deleting the group role drops its own mappings
		grouproleService.deleteRole(oper, grp);
		// Deleting the group role leaves no mapper rows for its id.
		assertEquals(0, jdbc.queryForObject("select count(*) from sys_grouprole_mapper where grprl_id = ?", Integer.class, grp.getGrprlId()));
	}

	@Test
	void rolesOfAStaffMember() throws Exception {
		SysRolePo r1 = role("c" + uid);
		SysUserPo staff = staff("v" + uid);
		RoleGrantPo grant = new RoleGrantPo();
		grant.setRoleId(r1.getRoleId());
		grant.setAssFlag(true);
		// A direct grant with assFlag true gives the staff member the "ROLE/" authority for that
		// role.
		assertEquals(1, roleGrantService.saveAuth(oper, Arrays.asList(grant), staff.getStaffId()));
		assertEquals(Arrays.asList("ROLE/" + r1.getRoleId()), names(userService.loadRoleAuthorities(staff.getStaffId())));

		Page page = new Page(0, 1000);
		// With an AdminAuthority among the caller's authorities, the list includes r1 marked as
		// assigned.
		List<RoleGrantPo> list = roleGrantService.list(oper, map("staffId", staff.getStaffId()), page, Collections.singletonList(new AdminAuthority()));
		assertTrue(list.stream().anyMatch(r -> r.getRoleId().equals(r1.getRoleId()) && r.getAssFlag()));
		assertEquals(list.size(), page.getTotalCount());
		// a user without the assign right on roles is offered none
		assertTrue(roleGrantService.list(oper, map("staffId", staff.getStaffId()), page, Collections.emptyList()).isEmpty());
	}

	@Test
	void grantServicesRefuseAnEmptyId() {
		Page page = new Page(0, 10);
		assertServiceError("E0001", () -> roleGrantService.list(oper, map("staffId", ""), page, null));
		assertServiceError("E0001", () -> roleGrantService.saveAuth(oper, null, null));
		assertServiceError("E0001", () -> grouproleGrantService.list(oper, map()));
		assertServiceError("E0001", () -> grouproleGrantService.saveRoles(oper, null, ""));
		assertServiceError("E0001", () -> grouproleAssignService.list(oper, map(), page));
		assertServiceError("E0001", () -> grouproleAssignService.updateAssign(oper, null, null));
	}
}
