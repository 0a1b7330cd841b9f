/*
 * Carries one audit record: who acted and from what address, in which module and function, what
 * was done, how it ended and when.
 */
package com.solmetro.sys.bean;

import java.util.Date;

/**
 * One audit log row (sys_audit_log).
 */
public class AuditLogPo {
	/**
	 * Set by the caller; nothing here generates it.
	 */
	private String logId;
	private String userId;
	private String userName;
	private String ipAddress;
	private String sysCode;
	private String funcCode;
	private String funcName;
	private String content;
	/**
	 * Plain text rather than a FunctionType, so nothing here limits it to that enum's names.
	 */
	private String funcType;
	/**
	 * Plain text rather than an ExecuteResult, so any value is accepted.
	 */
	private String result;
	/**
	 * Date is mutable, and both the getter and the setter share the instance with callers without
	 * copying it.
	 */
	private Date logTime;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFuncType() {
		return funcType;
	}

	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
}
