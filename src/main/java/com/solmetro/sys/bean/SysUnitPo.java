/*
 * Maps one sys_unit row as a node of the unit tree, with parentUnit naming the parent and a
 * leafFlag string.
 */
package com.solmetro.sys.bean;

/**
 * Organisation unit (sys_unit).
 */
public class SysUnitPo extends BasePo {
	private String unitId;
	private String unitName;
	/**
	 * Refers to another row's unitId, the same link that SysDataCtlUnitPo carries.
	 */
	private String parentUnit;
	/**
	 * A string, not Boolean, so it is compared against its stored code.
	 */
	private String leafFlag;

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

	public String getLeafFlag() {
		return leafFlag;
	}

	public void setLeafFlag(String leafFlag) {
		this.leafFlag = leafFlag;
	}
}
