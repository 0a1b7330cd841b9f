/*
 * Creates, updates, deletes and pages role group definitions through SysGrouproleDao, recording
 * one audit entry per write. Each write starts with result UNKNOWN and switches to SUCCESS only
 * after its DAO calls return. The log is written in a finally block, so a failed write is still
 * audited as UNKNOWN while its exception propagates to the caller.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysGrouproleMapperPo;
import com.solmetro.sys.bean.SysGrouprolePo;
import com.solmetro.sys.mapper.SysGrouproleDao;
import com.solmetro.sys.mapper.SysGrouproleGrantDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrouproleServiceImpl implements GrouproleService {
	@Autowired
	private SysGrouproleDao grpRoleDao;
	@Autowired
	private SysGrouproleGrantDao rlgrpGrantDao;
	@Autowired
	private AuditLogService logService;

	@Override
	public List<SysGrouprolePo> listGrproles(Operator oper, Map<String, Object> condition, IPage page)
			throws ServiceException {

		// Filtering and paging are left entirely to the DAO; the operator is not used.
		return grpRoleDao.listGrproles(condition, page);
	}

	@Override
	public void addGrprole(Operator oper, SysGrouprolePo grpRole) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// A new group starts with status "1" and identical creation and update times, both
			// stamped with the operator's user id.
			grpRole.setGrprlStatus("1");
			grpRole.setCrtTime(new Date());
			grpRole.setUpdTime(grpRole.getCrtTime());
			grpRole.setUpdUser(oper.getUserID());
			grpRole.setCrtUser(oper.getUserID());
			grpRoleDao.insertGrpRole(grpRole);
			result = ExecuteResult.SUCCESS;
		} finally {
			logService.addAuditLog(oper, BizType.SYS, "addRole", "新增角色定义", String.valueOf(grpRole.getGrprlId()),
					FunctionType.INSERT, result);
		}

	}

	@Override
	public void deleteRole(Operator oper, SysGrouprolePo grpRole) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// The group row is removed first, then its role mappings through a key holding only
			// the group id. If the first call throws, the mappings are not touched.
			grpRoleDao.deleteGrpRole(grpRole);
			SysGrouproleMapperPo mapperObj = new SysGrouproleMapperPo();
			mapperObj.setGrprlId(grpRole.getGrprlId());
			rlgrpGrantDao.deleteMapperByGourprole(mapperObj);
			result = ExecuteResult.SUCCESS;
		} finally {
			logService
					.addAuditLog(oper, BizType.SYS, "delRole", "删除角色定义", String.valueOf(grpRole.getGrprlId()),
							FunctionType.DELETE, result);
		}

	}

	@Override
	public void updateRole(Operator oper, SysGrouprolePo grpRole) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// Only the update user and time are stamped; the other fields are passed to the DAO as
			// supplied.
			grpRole.setUpdUser(oper.getUserID());
			grpRole.setUpdTime(new Date());
			grpRoleDao.updateGrprole(grpRole);
			result = ExecuteResult.SUCCESS;
		} finally {
			logService.addAuditLog(oper, BizType.SYS, "updateRole", "更新角色定义", String.valueOf(grpRole.getGrprlId()),
					FunctionType.UPDATE, result);
		}
	}

}
