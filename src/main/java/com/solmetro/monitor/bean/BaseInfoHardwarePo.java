/*
 * Two heap figures held as strings, so any unit or format is up to whoever fills them.
 */
package com.solmetro.monitor.bean;

/**
 * Heap figures of an instance.
 */
public class BaseInfoHardwarePo {
	private String memory;
	private String freeMemory;

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(String freeMemory) {
		this.freeMemory = freeMemory;
	}
}
