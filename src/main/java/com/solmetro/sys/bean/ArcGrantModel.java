/*
 * One grant row: a principal, given by type and code, holds a resource, given by type and code,
 * with two yes-or-no flags.
 */
package com.solmetro.sys.bean;

/**
 * Grant as SecurityMetadataServiceImpl loads it.
 */
public class ArcGrantModel {
	private String principalType;
	private String principalCode;
	private String resType;
	private String resCode;
	/**
	 * Primitive booleans start as false, so both flags read false until set. The getters for both
	 * flags use the get prefix rather than is.
	 */
	private boolean runFlag;
	private boolean assFlag;

	public String getPrincipalType() {
		return principalType;
	}

	public void setPrincipalType(String principalType) {
		this.principalType = principalType;
	}

	public String getPrincipalCode() {
		return principalCode;
	}

	public void setPrincipalCode(String principalCode) {
		this.principalCode = principalCode;
	}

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

	public boolean getRunFlag() {
		return runFlag;
	}

	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	public boolean getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(boolean assFlag) {
		this.assFlag = assFlag;
	}
}
