/*
 * Role definition service: listing is passed straight to the role DAO, and add, update and delete
 * share one audit pattern. Each write starts with result UNKNOWN and sets SUCCESS only after the
 * DAO call returns. A finally block then writes the audit entry, so a failed write is still logged
 * with UNKNOWN while the exception reaches the caller.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysRolePo;
import com.solmetro.sys.mapper.SysRoleDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * 功能：角色定义服务
 */
@Service
public class RoleServiceImpl implements RoleService
{
	@Autowired
	private SysRoleDao roleDao;
	@Autowired
	private AuditLogService logService;
	
	@Override
	public List<SysRolePo> listRole(Operator oper,Map condition, IPage page)
			throws ServiceException {
		return roleDao.listRole(condition, page);
	}

	@Override
	public void addRole(Operator oper,SysRolePo role) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// Every new role is stored with status "1", whatever status the caller set on the
			// bean.
			role.setRoleStatus("1");
			role.setCrtTime(new Date());
			// Update time is taken from the creation time, so a new role carries matching creation
			// and update stamps.
			role.setUpdTime(role.getCrtTime());
			role.setUpdUser(oper.getUserID());
			role.setCrtUser(oper.getUserID());
			roleDao.insertRole(role);
			result = ExecuteResult.SUCCESS;
		}finally{
			// The role id is read in finally, after insertRole, so the log records whatever id the
			// bean holds at that point.
			logService.addAuditLog(oper, BizType.SYS, "addRole", "新增角色定义", 
				role.getRoleId(), FunctionType.INSERT, result);
		}
	}
	
	public void deleteRole(Operator oper,SysRolePo nrole) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			roleDao.deleteRole(nrole);
			result = ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(oper, BizType.SYS, "delRole", "删除角色定义", 
				nrole.getRoleId(), FunctionType.DELETE, result);
		}
	}

	@Override
	public void updateRole(Operator oper, SysRolePo nrole) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// Only the update stamps are refreshed here; creation user and time stay as the bean
			// carries them.
			nrole.setUpdUser(oper.getUserID());
			nrole.setUpdTime(new Date());
			roleDao.updateRole(nrole);
			result = ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(oper, BizType.SYS, "updateRole", "更新角色定义", 
				nrole.getRoleId(), FunctionType.UPDATE, result);
		}
	}

}
