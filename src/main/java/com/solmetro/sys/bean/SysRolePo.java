package com.solmetro.sys.bean;

import java.util.Date;

/**
 * Role definition (sys_role). Two roles are equal when their role ids are.
 */
public class SysRolePo {
	private String roleId;
	private String roleName;
	private String roleStatus;
	private Date crtTime;
	private String crtUser;
	private Date updTime;
	private String updUser;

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

	public Date getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(Date crtTime) {
		this.crtTime = crtTime;
	}

	public String getCrtUser() {
		return crtUser;
	}

	public void setCrtUser(String crtUser) {
		this.crtUser = crtUser;
	}

	public Date getUpdTime() {
		return updTime;
	}

	public void setUpdTime(Date updTime) {
		this.updTime = updTime;
	}

	public String getUpdUser() {
		return updUser;
	}

	public void setUpdUser(String updUser) {
		this.updUser = updUser;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SysRolePo && roleId != null && roleId.equals(((SysRolePo) obj).roleId);
	}

	@Override
	public int hashCode() {
		return roleId == null ? 0 : roleId.hashCode();
	}
}
