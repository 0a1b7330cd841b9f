package com.solmetro.comm.enu;

/**
 * Types of granted resources; the names are the stored res_type values.
 */
public enum ResourceType {
	URL, MENU, FUNCTION
}
