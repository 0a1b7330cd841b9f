package com.solmetro.sys.bean;

/**
 * A role and whether it belongs to the group role in question.
 */
public class GrouproleGrantView {
	private String roleId;
	private String roleName;
	private Boolean assFlag;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Boolean getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(Boolean assFlag) {
		this.assFlag = assFlag;
	}
}
