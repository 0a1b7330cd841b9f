/*
 * One named parameter of one batch step. batchId and stepId together point at the step it belongs
 * to, which BatchStepPo describes with the same two fields.
 */
package com.solmetro.sys.bean;

/**
 * Parameter of a batch step (sys_bat_params).
 */
public class BatParamsPo {
	private String batchId;
	/**
	 * An Integer rather than an int, so an unset step id stays null instead of 0.
	 */
	private Integer stepId;
	private String paramName;
	private String paramValue;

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

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
