/*
 * Declares how one instance's figures are read. JVM and heap figures come without checked errors,
 * while the base info and the combined MachineInfo may fail with ServiceException.
 */
package com.solmetro.monitor.service;

import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.BaseInfoHardwarePo;
import com.solmetro.monitor.bean.BaseInfoJvmPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.sys.ServiceException;

/**
 * Implemented by BaseInfoServiceImpl.
 */
public interface BaseInfoService {
	BaseInfoJvmPo getJvmInfo();

	BaseInfoHardwarePo getHardwareInfo();

	BaseInfoAppPo getBaseInfo() throws ServiceException;

	MachineInfo getMachineInfo() throws ServiceException;
}
