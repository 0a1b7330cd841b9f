/*
 * Maps one staff member with the id of their unit; UserService returns it from getUserById and
 * listStaff and takes it in addStaff, updStaff and delStaff.
 */
package com.solmetro.sys.bean;

/**
 * Staff member (sys_staff); unitName is joined in from sys_unit, password from sys_logon_info.
 */
public class SysUserPo extends BasePo {
	private String staffId;
	private String staffName;
	/**
	 * Stored on the staff row itself, while unitName is only filled when read with the unit joined
	 * in.
	 */
	private String ownerUnitid;
	private String unitName;
	private String staffLevelName;
	/**
	 * Carried with the staff fields, so any list of these objects carries the password values too;
	 * SysLogonInfoPo holds the same column.
	 */
	private String password;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getOwnerUnitid() {
		return ownerUnitid;
	}

	public void setOwnerUnitid(String ownerUnitid) {
		this.ownerUnitid = ownerUnitid;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getStaffLevelName() {
		return staffLevelName;
	}

	public void setStaffLevelName(String staffLevelName) {
		this.staffLevelName = staffLevelName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
