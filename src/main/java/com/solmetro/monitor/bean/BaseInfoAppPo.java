/*
 * Plain bean of strings telling where one running instance can be reached and what it runs on.
 * MonitorService.refreshCache takes one, and MachineInfo carries one as its base info.
 */
package com.solmetro.monitor.bean;

import java.io.Serializable;

/**
 * Machine, port and context path of one running instance; kept in Redis (Constants.REDIS_REGISTER_MAP).
 */
public class BaseInfoAppPo implements Serializable {
	/**
	 * Fixed at 1, so a copy written before a compatible field change can still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private String appModel;
	private String appMachineType;
	private String appMatchineMem;
	private String machineName;
	private String machineIp;
	/**
	 * Held as text rather than a number, so nothing here checks that it is a valid port.
	 */
	private String servicePort;
	/**
	 * Prefixed to Constants.URL_MONITOR_MACHINE, this gives the path of the instance's machine
	 * figures.
	 */
	private String contextPath;

	public String getAppModel() {
		return appModel;
	}

	public void setAppModel(String appModel) {
		this.appModel = appModel;
	}

	public String getAppMachineType() {
		return appMachineType;
	}

	public void setAppMachineType(String appMachineType) {
		this.appMachineType = appMachineType;
	}

	public String getAppMatchineMem() {
		return appMatchineMem;
	}

	public void setAppMatchineMem(String appMatchineMem) {
		this.appMatchineMem = appMatchineMem;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getMachineIp() {
		return machineIp;
	}

	public void setMachineIp(String machineIp) {
		this.machineIp = machineIp;
	}

	public String getServicePort() {
		return servicePort;
	}

	public void setServicePort(String servicePort) {
		this.servicePort = servicePort;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
}
