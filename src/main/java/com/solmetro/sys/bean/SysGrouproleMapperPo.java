/*
 * Links one role to one group role; a group role with several roles has one such pair per role,
 * keyed by grprlId and roleId.
 */
package com.solmetro.sys.bean;

/**
 * One role of a group role (sys_grouprole_mapper).
 */
public class SysGrouproleMapperPo {
	private String grprlId;
	private String roleId;

	public String getGrprlId() {
		return grprlId;
	}

	public void setGrprlId(String grprlId) {
		this.grprlId = grprlId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
