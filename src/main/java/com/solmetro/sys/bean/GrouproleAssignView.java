package com.solmetro.sys.bean;

/**
 * A group role and whether it is assigned to the staff member in question.
 */
public class GrouproleAssignView {
	private String grprlId;
	private String grprlName;
	private Boolean assFlag;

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

	public Boolean getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(Boolean assFlag) {
		this.assFlag = assFlag;
	}
}
