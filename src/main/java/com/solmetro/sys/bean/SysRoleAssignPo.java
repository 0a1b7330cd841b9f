/*
 * Maps one sys_role_assign row tying a staff member to a role or group role, with defFlag kept as
 * a string.
 */
package com.solmetro.sys.bean;

/**
 * Role or group role (roleType, Constants.ROLETYPE_*) assigned to a staff member (sys_role_assign).
 */
public class SysRoleAssignPo extends BasePo {
	private String staffId;
	/**
	 * Holds a role id or a group role id depending on roleType, so a lookup needs both fields to
	 * know which table the id belongs to.
	 */
	private String roleId;
	private String roleType;
	private String defFlag;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getDefFlag() {
		return defFlag;
	}

	public void setDefFlag(String defFlag) {
		this.defFlag = defFlag;
	}
}
