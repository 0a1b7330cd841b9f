/*
 * Describes one live session of a logged-in user. OnlineService.getOnlineUser returns a page of
 * these, and OnlineService.forceLogOut takes one.
 */
package com.solmetro.monitor.bean;

import java.util.Date;

/**
 * A logged-in user with a live session.
 */
public class OnlineUserPo {
	private String staffId;
	private String staffName;
	private String lastLogonIp;
	/**
	 * The only non-string field. A Date is mutable and the getter hands out the same instance, so
	 * a caller that changes it changes this bean.
	 */
	private Date lastLogonTime;
	private String userAgent;
	private String sessionId;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getLastLogonIp() {
		return lastLogonIp;
	}

	public void setLastLogonIp(String lastLogonIp) {
		this.lastLogonIp = lastLogonIp;
	}

	public Date getLastLogonTime() {
		return lastLogonTime;
	}

	public void setLastLogonTime(Date lastLogonTime) {
		this.lastLogonTime = lastLogonTime;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
