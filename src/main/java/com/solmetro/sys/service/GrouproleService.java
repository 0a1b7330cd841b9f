/*
 * Lists group roles page by page under a condition map and adds, updates or deletes one
 * SysGrouprolePo, each call taking the Operator who performs it and able to throw
 * ServiceException.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysGrouprolePo;
import java.util.List;
import java.util.Map;

/**
 * Implemented by GrouproleServiceImpl.
 */
public interface GrouproleService {
	List<SysGrouprolePo> listGrproles(Operator oper, Map<String, Object> condition, IPage page) throws ServiceException;

	void addGrprole(Operator oper, SysGrouprolePo grpRole) throws ServiceException;

	void deleteRole(Operator oper, SysGrouprolePo grpRole) throws ServiceException;

	void updateRole(Operator oper, SysGrouprolePo grpRole) throws ServiceException;
}
