/*
 * Carries only a batch id, with no step number.
 */
package com.solmetro.sys.bean;

/**
 * Id of a batch.
 */
public class BatchStepIdPo {
	private String batchId;

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
}
