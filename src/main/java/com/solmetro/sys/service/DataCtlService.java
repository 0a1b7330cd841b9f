/*
 * Reads and saves the data units of staff members per system: save takes SysDataCtlPo rows for one
 * staff id and system code and returns an int, list and listSub query by a SysDataCtlUnitPo, and
 * listAll maps each BizType to a string.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysDataCtlPo;
import com.solmetro.sys.bean.SysDataCtlUnitPo;
import java.util.HashMap;
import java.util.List;

/**
 * Implemented by DataCtlServiceImpl.
 */
public interface DataCtlService {
	int save(Operator operator, List<SysDataCtlPo> all, String staffId, String sysCode) throws ServiceException;

	List<SysDataCtlUnitPo> list(SysDataCtlUnitPo unitPo) throws ServiceException;

	List<SysDataCtlUnitPo> listSub(SysDataCtlUnitPo unitPo);

	HashMap<BizType, String> listAll(String staffId) throws ServiceException;
}
