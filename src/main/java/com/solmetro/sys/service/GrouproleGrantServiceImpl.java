/*
 * Shows which roles belong to a role group and rewrites that membership from a submitted
 * selection. list loads every role and the group's current roles, and genGrprlGrantView marks each
 * role as assigned or not. saveRoles resolves each submitted role id through SysRoleDao and diffs
 * the result against the group's existing mapping rows. It deletes mappings for roles no longer
 * chosen and inserts mappings for new ones, then writes a single audit entry with the change
 * count. Both diffs rely on List.contains, and so on SysRolePo equality.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.GrouproleGrantView;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysGrouproleMapperPo;
import com.solmetro.sys.bean.SysRolePo;
import com.solmetro.sys.mapper.SysGrouproleGrantDao;
import com.solmetro.sys.mapper.SysRoleDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class GrouproleGrantServiceImpl implements GrouproleGrantService {
	private static Logger logger = LoggerFactory.getLogger(GrouproleGrantServiceImpl.class);
	@Autowired
	private SysGrouproleGrantDao grantDao;
	@Autowired
	private SysRoleDao sysRoleDao;
	@Autowired
	private AuditLogService logService;
	
	@SuppressWarnings("rawtypes")
	@Override
	public List<GrouproleGrantView> list(Operator oper, Map condition) throws ServiceException {

		// Only the group id is checked here, but the whole condition map is passed on to
		// listRolesByCondition as the query filter.
		String grprlId = (String) condition.get("grprlId");
		if (StringUtils.isEmpty(grprlId)) {
			throw new ServiceException("E0001","角色组ID");
		}
		try {
			List<SysRolePo> all = grantDao.listAllRoles();
			List<SysRolePo> getList = grantDao.listRolesByCondition(condition);
			List<GrouproleGrantView> grantViews = genGrprlGrantView(all, getList);
			return grantViews;
		} catch (Exception e) {
			logger.error("E0000", e);
			throw new ServiceException("E0000", e.getMessage());
		}
	}

	@Override
	public int saveRoles(Operator oper, List<GrouproleGrantView> modify, String grprlId) throws ServiceException {

		if (StringUtils.isEmpty(grprlId)) {
			throw new ServiceException("E0001","角色组ID");
		}
		int ret = 0;
		if (modify != null) {
			SysGrouproleMapperPo queryPo = new SysGrouproleMapperPo();
			queryPo.setGrprlId(grprlId);
			// The group's current membership forms one side of the diff below.
			List<SysRolePo> eixstRoles = grantDao.listRolesBySysGrprlRolePo(queryPo);
			List<SysRolePo> modifyRoels = new ArrayList<SysRolePo>();
			// Each submitted id is reloaded as a full role so it can be compared with the existing
			// list; only the role id is taken from the view.
			for (GrouproleGrantView mpo : modify) {
				SysRolePo role = new SysRolePo();
				role = sysRoleDao.getSysRoleByKey(mpo.getRoleId());
				modifyRoels.add(role);
			}
			// sync mappings: drop roles no longer selected, add newly selected ones
			if (eixstRoles != null && eixstRoles.size() != 0) {
				// Example: with existing {A,B} and selected {B,C}, A's mapping is deleted and C's
				// is inserted. B is left alone, and ret ends at 2.
				for (SysRolePo extpo : eixstRoles) {
					if (!modifyRoels.contains(extpo)) {
						SysGrouproleMapperPo mapperObj = new SysGrouproleMapperPo();
						mapperObj.setGrprlId(grprlId);
						mapperObj.setRoleId(extpo.getRoleId());
						grantDao.deleteMapperByGourprole(mapperObj);
						ret++;
					}
				}
				for (SysRolePo mpo : modifyRoels) {
					if (!eixstRoles.contains(mpo)) {
						SysGrouproleMapperPo mapperObj = new SysGrouproleMapperPo();
						mapperObj.setGrprlId(grprlId);
						mapperObj.setRoleId(mpo.getRoleId());
						grantDao.insertMapper(mapperObj);
						ret++;
					}
				}
			} else {
				// When the group has no mappings yet, every selected role is inserted and each
				// adds one to the count.
				for (SysRolePo role : modifyRoels) {
					SysGrouproleMapperPo mapperObj = new SysGrouproleMapperPo();
					mapperObj.setGrprlId(grprlId);
					mapperObj.setRoleId(role.getRoleId());
					grantDao.insertMapper(mapperObj);
					ret++;
				}
			}
			// The audit entry records how many mappings were deleted plus inserted; a null list
			// returns 0 with no audit.
			logService.addAuditLog(oper, BizType.SYS, "saveRoles", "保存当前角色组所对应的角色", "修改了" + ret + "条记录",
					FunctionType.UPDATE, ExecuteResult.SUCCESS);
		}
		return ret;
	}

	/**
	 * Builds one view per role in allRoles, in that order, with assFlag true only when the role
	 * appears in modiRoles. Both branches copy the id and name, so the flag is the only
	 * difference.
	 */
	private List<GrouproleGrantView> genGrprlGrantView(List<SysRolePo> allRoles, List<SysRolePo> modiRoles)
			throws ServiceException {
		List<GrouproleGrantView> ret = new ArrayList<GrouproleGrantView>();

		for (SysRolePo mpo : allRoles) {
			Boolean flag = modiRoles.contains(mpo);
			GrouproleGrantView npo = new GrouproleGrantView();
			if (flag) {
				npo.setRoleId(mpo.getRoleId());
				npo.setRoleName(mpo.getRoleName());
				npo.setAssFlag(flag);
			} else {
				npo.setRoleId(mpo.getRoleId());
				npo.setRoleName(mpo.getRoleName());
				npo.setAssFlag(Boolean.FALSE);
			}

			ret.add(npo);
		}
		return ret;
	}

}
