/*
 * Maps one sys_resource row, keyed by resType and resCode and scoped to a system by sysCode;
 * ResourceService lists, adds, updates and deletes these.
 */
package com.solmetro.sys.bean;

/**
 * Function or URL resource (sys_resource).
 */
public class SysResource extends BasePo {
	private String resType;
	private String resCode;
	private String resName;
	/**
	 * A plain string here, whereas ParamService takes system codes as BizType.
	 */
	private String sysCode;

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

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
}
