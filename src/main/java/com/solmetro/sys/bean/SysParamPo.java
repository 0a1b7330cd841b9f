package com.solmetro.sys.bean;

import java.util.Date;

/**
 * System parameter (sys_param); paraRank is the owning system code.
 */
public class SysParamPo {
	private String paraRank;
	private String paraId;
	private String paraValue;
	private Date crtTime;
	private String crtUser;
	private Date updTime;
	private String updUser;

	public String getParaRank() {
		return paraRank;
	}

	public void setParaRank(String paraRank) {
		this.paraRank = paraRank;
	}

	public String getParaId() {
		return paraId;
	}

	public void setParaId(String paraId) {
		this.paraId = paraId;
	}

	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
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
