/*
 * Maps one sys_role row whose identity rests on roleId alone, so sets and maps of roles keep one
 * entry per id.
 */
package com.solmetro.sys.bean;

/**
 * Role definition (sys_role). Two roles are equal when their role ids are.
 */
public class SysRolePo extends BasePo {
	private String roleId;
	private String roleName;
	private String roleStatus;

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

	public String getRoleStatus() {
		return roleStatus;
	}

	public void setRoleStatus(String roleStatus) {
		this.roleStatus = roleStatus;
	}

	@Override
	public boolean equals(Object obj) {
		// Name and status are ignored: R1 "Clerk" and R1 "Admin" compare equal; a null roleId
		// makes the result false, and subclasses pass the instanceof test.
		return obj instanceof SysRolePo && roleId != null && roleId.equals(((SysRolePo) obj).roleId);
	}

	@Override
	public int hashCode() {
		// Hashes roleId only, with 0 for null, so roles that compare equal share a hash as HashSet
		// and HashMap need.
		return roleId == null ? 0 : roleId.hashCode();
	}
}
