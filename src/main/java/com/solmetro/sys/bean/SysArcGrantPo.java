/*
 * Maps one sys_arc_grant row that links a principal, named by type and code, to a resource, named
 * by type and code, with the two flags kept as strings.
 */
package com.solmetro.sys.bean;

/**
 * Grant of a resource to a principal (sys_arc_grant); the flags are 1 or 0.
 */
public class SysArcGrantPo extends BasePo {
	/**
	 * principalType with principalCode picks out who holds the grant, as resType with resCode
	 * picks out what is granted.
	 */
	private String principalType;
	private String principalCode;
	private String resType;
	private String resCode;
	/**
	 * Kept as the strings "1" or "0", so moving to or from the Boolean flags of MenuGrantNodePo or
	 * ResGrantNodePo needs an explicit mapping; Boolean.parseBoolean("1") gives false.
	 */
	private String runFlag;
	private String assFlag;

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

	public String getRunFlag() {
		return runFlag;
	}

	public void setRunFlag(String runFlag) {
		this.runFlag = runFlag;
	}

	public String getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(String assFlag) {
		this.assFlag = assFlag;
	}
}
