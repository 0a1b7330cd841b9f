package com.solmetro.comm.enu;

/**
 * Outcome of an audited operation.
 */
public enum ExecuteResult {
	UNKNOWN, SUCCESS, FAIL
}
