/*
 * Holds JVM figures of one instance as plain strings. BaseInfoService.getJvmInfo returns one, and
 * MachineInfo carries it beside the app and heap figures.
 */
package com.solmetro.monitor.bean;

/**
 * JVM figures of an instance.
 */
public class BaseInfoJvmPo {
	private String jvmName;
	private String jvmVersion;
	private String jvmVendor;
	/**
	 * Kept as text like the rest; nothing here parses or checks it.
	 */
	private String jvmAvlMe;
	private String jvmMemory;

	public String getJvmName() {
		return jvmName;
	}

	public void setJvmName(String jvmName) {
		this.jvmName = jvmName;
	}

	public String getJvmVersion() {
		return jvmVersion;
	}

	public void setJvmVersion(String jvmVersion) {
		this.jvmVersion = jvmVersion;
	}

	public String getJvmVendor() {
		return jvmVendor;
	}

	public void setJvmVendor(String jvmVendor) {
		this.jvmVendor = jvmVendor;
	}

	public String getJvmAvlMe() {
		return jvmAvlMe;
	}

	public void setJvmAvlMe(String jvmAvlMe) {
		this.jvmAvlMe = jvmAvlMe;
	}

	public String getJvmMemory() {
		return jvmMemory;
	}

	public void setJvmMemory(String jvmMemory) {
		this.jvmMemory = jvmMemory;
	}
}
