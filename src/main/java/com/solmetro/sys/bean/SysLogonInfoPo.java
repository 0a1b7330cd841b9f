/*
 * Maps one sys_logon_info row: a logon id linked to a staff id, the stored password, validity and
 * lock flags, account and password expiry, failure counters, and the last logon's ip, time,
 * session and user agent. UserService.getLogInfoByLogId returns it, and updateLogonInfo takes a
 * session id and user agent, the values the last two fields hold.
 */
package com.solmetro.sys.bean;

import java.util.Date;

/**
 * Logon row of a staff member (sys_logon_info); sessionId is set while the user is logged in.
 */
public class SysLogonInfoPo {
	/**
	 * The key that UserService.getLogInfoByLogId looks up; staffId points to the staff member it
	 * belongs to.
	 */
	private String logonId;
	private String staffId;
	/**
	 * Holds the value as read from the table; this class applies no hashing or checks of its own.
	 */
	private String password;
	/**
	 * validFlag and lockFlag are strings, not Boolean, so callers compare them against the stored
	 * codes.
	 */
	private String validFlag;
	private String lockFlag;
	/**
	 * The getters return the Date field itself, so changing a returned Date changes this object
	 * too.
	 */
	private Date accExpireTime;
	private Date pwdExpireTime;
	/**
	 * Integer objects that may be null; arithmetic such as failLogonCount + 1 on a null one throws
	 * NullPointerException on unboxing.
	 */
	private Integer pwdExpireDays;
	private Integer failLogonCount;
	private Integer maxFailCount;
	/**
	 * lastLogonIp and lastLogonTime describe the latest logon only and are overwritten by each
	 * later one that sets them.
	 */
	private String lastLogonIp;
	private Date lastLogonTime;
	private String sessionId;
	private String userAgent;

	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public Date getAccExpireTime() {
		return accExpireTime;
	}

	public void setAccExpireTime(Date accExpireTime) {
		this.accExpireTime = accExpireTime;
	}

	public Date getPwdExpireTime() {
		return pwdExpireTime;
	}

	public void setPwdExpireTime(Date pwdExpireTime) {
		this.pwdExpireTime = pwdExpireTime;
	}

	public Integer getPwdExpireDays() {
		return pwdExpireDays;
	}

	public void setPwdExpireDays(Integer pwdExpireDays) {
		this.pwdExpireDays = pwdExpireDays;
	}

	public Integer getFailLogonCount() {
		return failLogonCount;
	}

	public void setFailLogonCount(Integer failLogonCount) {
		this.failLogonCount = failLogonCount;
	}

	public Integer getMaxFailCount() {
		return maxFailCount;
	}

	public void setMaxFailCount(Integer maxFailCount) {
		this.maxFailCount = maxFailCount;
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
