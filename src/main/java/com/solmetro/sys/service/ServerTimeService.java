/*
 * Gives two clocks as Date values: a business time and a system time.
 */
package com.solmetro.sys.service;

import java.util.Date;

/**
 * Implemented by ServerTimeServiceImpl.
 */
public interface ServerTimeService {
	Date getBizTime();

	Date getSysTime();
}
