/*
 * One step of a batch, keyed by batchId and stepId like its BatParamsPo rows.
 */
package com.solmetro.sys.bean;

/**
 * Main step of a batch (sys_batch_step).
 */
public class BatchStepPo {
	private String batchId;
	private Integer stepId;
	private String stepName;
	/**
	 * A class name held as text. ObjectUtil.toObject can make an instance from such a name and
	 * gives null when it cannot.
	 */
	private String stepClass;

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public Integer getStepId() {
		return stepId;
	}

	public void setStepId(Integer stepId) {
		this.stepId = stepId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepClass() {
		return stepClass;
	}

	public void setStepClass(String stepClass) {
		this.stepClass = stepClass;
	}
}
