package com.solmetro.sys.bean;

import java.util.Date;

/**
 * Group role definition (sys_grouprole).
 */
public class SysGrouprolePo {
	private String grprlId;
	private String grprlName;
	private String grprlStatus;
	private Date crtTime;
	private String crtUser;
	private Date updTime;
	private String updUser;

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
