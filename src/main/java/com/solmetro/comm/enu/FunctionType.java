package com.solmetro.comm.enu;

/**
 * Kind of an audited operation.
 */
public enum FunctionType {
	QUERY, INSERT, UPDATE, DELETE, NORMAL
}
