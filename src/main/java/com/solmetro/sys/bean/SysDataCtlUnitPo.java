/*
 * Holds one organisation unit with its parent, tied to a staff id and system code, plus a Boolean
 * flag; DataCtlService.list and listSub take one as the query and return lists of these.
 */
package com.solmetro.sys.bean;

/**
 * A unit and whether it lies in the staff member's data range.
 */
public class SysDataCtlUnitPo {
	private String staffId;
	private String sysCode;
	private String unitId;
	private String unitName;
	/**
	 * Refers to another unit's unitId, the same parent link that SysUnitPo carries, so rows can be
	 * built into a tree.
	 */
	private String parentUnit;
	/**
	 * A Boolean object that may be null; unboxing a null one throws NullPointerException.
	 */
	private Boolean ctlFlag;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getParentUnit() {
		return parentUnit;
	}

	public void setParentUnit(String parentUnit) {
		this.parentUnit = parentUnit;
	}

	public Boolean getCtlFlag() {
		return ctlFlag;
	}

	public void setCtlFlag(Boolean ctlFlag) {
		this.ctlFlag = ctlFlag;
	}
}
