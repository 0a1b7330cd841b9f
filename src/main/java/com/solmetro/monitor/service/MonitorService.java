/*
 * Declares two monitoring calls. One reads a list of MachineInfo for an operator and may throw
 * ServiceException; the other refreshes the cache for one instance and reports the outcome as a
 * boolean.
 */
package com.solmetro.monitor.service;

import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import java.util.List;

/**
 * Implemented by MonitorServiceImpl.
 */
public interface MonitorService {
	List<MachineInfo> getMachineInfos(Operator oper) throws ServiceException;

	boolean refreshCache(Operator operator, BaseInfoAppPo po);
}
