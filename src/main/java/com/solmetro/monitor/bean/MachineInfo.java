/*
 * Groups the three parts reported for one instance. MonitorService.getMachineInfos returns a list
 * of these and BaseInfoService.getMachineInfo returns one. Any part stays null until its setter is
 * called.
 */
package com.solmetro.monitor.bean;

/**
 * All that /js/collect/allinfo reports of an instance.
 */
public class MachineInfo {
	private BaseInfoAppPo baseInfo;
	private BaseInfoHardwarePo hardwareInfo;
	private BaseInfoJvmPo jvmInfo;

	public BaseInfoAppPo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfoAppPo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public BaseInfoHardwarePo getHardwareInfo() {
		return hardwareInfo;
	}

	public void setHardwareInfo(BaseInfoHardwarePo hardwareInfo) {
		this.hardwareInfo = hardwareInfo;
	}

	public BaseInfoJvmPo getJvmInfo() {
		return jvmInfo;
	}

	public void setJvmInfo(BaseInfoJvmPo jvmInfo) {
		this.jvmInfo = jvmInfo;
	}
}
