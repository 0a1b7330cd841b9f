/*
 * Maps one sys_grouprole row: the grprlId key, a name and a status; GrouproleService lists, adds,
 * updates and deletes these.
 */
package com.solmetro.sys.bean;

/**
 * Group role definition (sys_grouprole).
 */
public class SysGrouprolePo extends BasePo {
	private String grprlId;
	private String grprlName;
	/**
	 * A raw string; this class does not fix its allowed values.
	 */
	private String grprlStatus;

	public String getGrprlId() {
		return grprlId;
	}

	public void setGrprlId(String grprlId) {
		this.grprlId = grprlId;
	}

	public String getGrprlName() {
		return grprlName;
	}

	public void setGrprlName(String grprlName) {
		this.grprlName = grprlName;
	}

	public String getGrprlStatus() {
		return grprlStatus;
	}

	public void setGrprlStatus(String grprlStatus) {
		this.grprlStatus = grprlStatus;
	}
}
