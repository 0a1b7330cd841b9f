/*
 * Holds the four creation and update stamps of a stored row. Nothing here fills them, so whoever
 * saves a row sets them, and both Dates are shared with callers rather than copied.
 */
package com.solmetro.sys.bean;

import java.util.Date;

/**
 * Creation and update stamps of a stored row.
 */
public class BasePo {
	private Date crtTime;
	private String crtUser;
	private Date updTime;
	private String updUser;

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
