/*
 * Lists roles page by page under a condition map and adds, updates or deletes one SysRolePo; each
 * call takes the Operator and can throw ServiceException.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysRolePo;
import java.util.List;
import java.util.Map;

/**
 * Implemented by RoleServiceImpl.
 */
public interface RoleService {
	List<SysRolePo> listRole(Operator oper, Map condition, IPage page) throws ServiceException;

	void addRole(Operator oper, SysRolePo role) throws ServiceException;

	void deleteRole(Operator oper, SysRolePo nrole) throws ServiceException;

	void updateRole(Operator oper, SysRolePo nrole) throws ServiceException;
}
