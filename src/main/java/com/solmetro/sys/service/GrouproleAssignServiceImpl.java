/*
 * Lists a staff member's group-role assignments with in-memory paging, and saves a batch of
 * assignment rows by inserting or updating one record per entry. Both operations go through
 * SysGrouproleAssignDao. updateAssign calls getAssignPoByGrouprole to choose between insert and
 * update for each row, then writes one audit entry that summarises the count. Both public methods
 * require a staff id, and a DAO failure in list is logged and rethrown as ServiceException E0000.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.GrouproleAssignView;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysRoleAssignPo;
import com.solmetro.sys.mapper.SysGrouproleAssignDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class GrouproleAssignServiceImpl implements GrouproleAssignService {
	private static Logger logger = LoggerFactory.getLogger(GrouproleAssignServiceImpl.class);
	@Autowired
	private SysGrouproleAssignDao grprlAssignDao;
	@Autowired
	private AuditLogService logService;
	@SuppressWarnings("rawtypes")
	@Override
	public List<GrouproleAssignView> list(Operator oper, Map condition, IPage page) throws ServiceException {

		// The staff id arrives under the "staffId" key; a missing or empty value fails with E0001
		// before any query runs.
		String roleId = (String) condition.get("staffId");
		if (StringUtils.isEmpty(roleId)) {
			throw new ServiceException("E0001", oper.getUserID());
		}
		try {
			List<GrouproleAssignView> assSubNode = grprlAssignDao.listGrprlByCondition(condition);
			// paging is done in memory on the full result
			int start = page.getOffset();
			start = start > assSubNode.size() ? assSubNode.size() : start;
			int end = start + page.getPageSize();
			end = end > assSubNode.size() ? assSubNode.size() : end;
			// The total count is the full unpaged size, so the caller can work out the page
			// numbers.
			page.setTotalCount(assSubNode.size());
			return assSubNode.subList(start, end);
		} catch (Exception e) {
			logger.error("E0000", e);
			throw new ServiceException("E0000", e.getMessage());
		}
	}

	@Override
	public int updateAssign(Operator oper, List<GrouproleAssignView> modify, String staffId) throws ServiceException {

		if (StringUtils.isEmpty(staffId)) {
			throw new ServiceException("E0001", oper.getUserID());
		}

		int ret = 0;
		if (modify != null) {
			// Each view row is upserted. An existing record only gets its update stamp and default
			// flag changed, while a new one is built with creation fields and the group role type.
			for (GrouproleAssignView mpo : modify) {
				SysRoleAssignPo spo = getAssignPoByGrouprole(staffId, mpo);
				if (spo == null) {
					spo = new SysRoleAssignPo();
					spo.setRoleId(mpo.getGrprlId());
					spo.setStaffId(staffId);
					spo.setCrtTime(new Date());
					spo.setUpdTime(new Date());
					spo.setCrtUser(oper.getUserID());
					spo.setUpdUser(oper.getUserID());
					spo.setDefFlag(mpo.getAssFlag() ? "1" : "0");
					spo.setRoleType(Constants.ROLETYPE_GROUP);
					ret += grprlAssignDao.insert(spo);
				} else {
					spo.setUpdTime(new Date());
					spo.setUpdUser(oper.getUserID());
					spo.setDefFlag(mpo.getAssFlag() ? "1" : "0");
					ret += grprlAssignDao.update(spo);
				}
			}
			// One audit entry per call records the sum of the DAO return values; a null list skips
			// both the writes and the audit and returns 0.
			logService.addAuditLog(oper, BizType.SYS, "roleauth", "用户角色组分配", "修改了" + ret + "条记录", FunctionType.UPDATE,
					ExecuteResult.SUCCESS);
		}
		return ret;
	}

	/**
	 * The lookup key carries the role id, the staff id and the default flag derived from assFlag,
	 * so the matched record depends on that flag as well as on the two ids.
	 */
	private SysRoleAssignPo getAssignPoByGrouprole(String staffId, GrouproleAssignView mpo) {
		SysRoleAssignPo pk = new SysRoleAssignPo();
		pk.setRoleId(mpo.getGrprlId());
		pk.setStaffId(staffId);
		pk.setDefFlag(mpo.getAssFlag() ? "1" : "0");

		SysRoleAssignPo po = grprlAssignDao.getByKey(pk);
		return po;
	}

}
