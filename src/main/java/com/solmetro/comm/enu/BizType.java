package com.solmetro.comm.enu;

/**
 * Modules of the system; the names are the stored system codes.
 */
public enum BizType {
	SYS
}
