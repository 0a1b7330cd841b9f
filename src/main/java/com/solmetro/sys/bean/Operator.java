package com.solmetro.sys.bean;

import com.solmetro.comm.enu.BizType;

/**
 * The user on whose behalf a service runs.
 */
public interface Operator {
	String getUserID();

	String getUserName();

	String getIpAddress();

	/**
	 * The comma list of data units the user holds for the module, or null.
	 */
	String getOperUnit(BizType bizType);
}
