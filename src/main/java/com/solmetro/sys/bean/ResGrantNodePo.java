/*
 * Holds one function resource as a row of a role's grant screen, keyed by resType and resCode;
 * ResourceGrantService returns these from list and takes them back in saveAuth.
 */
package com.solmetro.sys.bean;

/**
 * A function resource and its grant flags for one role.
 */
public class ResGrantNodePo {
	private String resType;
	private String resCode;
	private String resName;
	/**
	 * Boolean objects, so each flag can be null besides true or false, unlike the "1" or "0"
	 * strings of SysArcGrantPo.
	 */
	private Boolean runFlag;
	private Boolean assFlag;

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public Boolean getRunFlag() {
		return runFlag;
	}

	public void setRunFlag(Boolean runFlag) {
		this.runFlag = runFlag;
	}

	public Boolean getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(Boolean assFlag) {
		this.assFlag = assFlag;
	}
}
