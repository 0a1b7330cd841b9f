/*
 * Supplies server clock values; business time and system time both return a new Date from the JVM
 * clock.
 */
package com.solmetro.sys.service;

import java.util.Date;

import org.springframework.stereotype.Service;

/*
 * 功能：服务器时间服务
 */
@Service
public class ServerTimeServiceImpl implements ServerTimeService
{

	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.ServerTimeService#getBizTime()
	 */
	@Override
	public Date getBizTime() {
		return new Date();
	}

	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.ServerTimeService#getSysTime()
	 */
	@Override
	public Date getSysTime() {
		return new Date();
	}

}
