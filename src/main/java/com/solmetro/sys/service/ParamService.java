/*
 * Reads and edits sys_param rows: getParam fetches one by system and id, getParams takes a system
 * and a prefix, listParams pages by a condition map, and add, update and delete take the Operator.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysParamPo;
import java.util.List;
import java.util.Map;

/**
 * Implemented by ParamServiceImpl.
 */
public interface ParamService {
	SysParamPo getParam(BizType sysCode, String paraId) throws ServiceException;

	List<SysParamPo> listParams(Map condition, IPage p) throws ServiceException;

	void addParam(Operator oper, SysParamPo param) throws ServiceException;

	void delParam(Operator oper, SysParamPo nparam) throws ServiceException;

	void updParam(Operator oper, SysParamPo nparam) throws ServiceException;

	List<SysParamPo> getParams(BizType sysCode, String prefix) throws ServiceException;
}
