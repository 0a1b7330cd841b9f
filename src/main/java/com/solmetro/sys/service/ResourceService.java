/*
 * Lists function resources page by page under a raw condition map and adds, updates or deletes one
 * SysResource, each write taking the Operator who performs it.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysResource;
import java.util.List;
import java.util.Map;

/**
 * Implemented by ResourceServiceImpl.
 */
public interface ResourceService {
	List<SysResource> listFuncRes(Map condition, IPage p) throws ServiceException;

	void addFuncRes(Operator oper, SysResource funcRes) throws ServiceException;

	void delFuncRes(Operator oper, SysResource funcRes) throws ServiceException;

	void updFuncRes(Operator oper, SysResource funcRes) throws ServiceException;
}
