package com.solmetro.sys.bean;

import java.util.Date;

/**
 * Role or group role (roleType, Constants.ROLETYPE_*) assigned to a staff member (sys_role_assign).
 */
public class SysRoleAssignPo {
	private String staffId;
	private String roleId;
	private String roleType;
	private String defFlag;
	private Date crtTime;
	private String crtUser;
	private Date updTime;
	private String updUser;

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
}
