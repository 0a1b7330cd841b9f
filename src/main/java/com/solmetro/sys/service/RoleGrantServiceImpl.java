/*
 * Lists and saves the roles assigned to one staff member. list reads staffId from the condition
 * map, loads the candidate roles, keeps those the caller may assign, sets a null assign flag to
 * false, and pages the result in memory. saveAuth inserts or updates one role-assignment row per
 * submitted role, with role type Constants.ROLETYPE_ROLE and the assign flag stored as the def
 * flag. It writes one audit entry for the batch.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.RoleGrantPo;
import com.solmetro.sys.bean.SysRoleAssignPo;
import com.solmetro.sys.mapper.SysRoleGrantDao;
import com.solmetro.sys.security.AdminAuthority;
import com.solmetro.sys.security.SecurityMetadataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class RoleGrantServiceImpl implements RoleGrantService {
	private static Logger logger = LoggerFactory.getLogger(RoleGrantServiceImpl.class);
	@Autowired
	private SysRoleGrantDao roleGrantDao;
	@Autowired
	private SecurityMetadataService securityMetadata;
	@Autowired
	private AuditLogService logService;

	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.RoleGrantService#list(com.solmetro.sys.bean.Operator, java.util.Map, com.solmetro.db.IPage, java.util.Collection)
	 */
	@Override
	public List<RoleGrantPo> list(Operator oper,Map condition, IPage page,Collection<? extends GrantedAuthority> ga) throws ServiceException{
		// The staff id in the condition map is required; E0001 carries the field label.
		String roleId = (String)condition.get("staffId");
		if(StringUtils.isEmpty(roleId)){
			throw new ServiceException("E0001","用户ID");
		}
		try{
			List<RoleGrantPo> assNode = this.roleGrantDao.listByRole(condition);
			List<RoleGrantPo> assSubNode = this.filterNode(assNode,ga);
			// The same in-memory paging is used: with 7 allowed roles, offset 5 and page size 10,
			// the page holds roles 5 and 6. The total count is the filtered size.
			int start = page.getOffset();
			start = start>assSubNode.size()?assSubNode.size():start;
			int end = start + page.getPageSize();
			end = end>assSubNode.size()?assSubNode.size():end;
			page.setTotalCount(assSubNode.size());
			return assSubNode.subList(start, end);
		}catch(Exception e){
			logger.error("E0000",e);
			throw new ServiceException("E0000",e.getMessage());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.RoleGrantService#saveAuth(com.solmetro.sys.bean.Operator, java.util.List, java.lang.String)
	 */
	@Override
	public int saveAuth(Operator oper,List<RoleGrantPo> modify,String staffId)throws ServiceException{
		if(StringUtils.isEmpty(staffId)){
			throw new ServiceException("E0001","角色ID");
		}
		int ret = 0;
		// A null list saves nothing, writes no audit entry and returns 0.
		if(modify!=null){
			for(RoleGrantPo mpo : modify){
				SysRoleAssignPo spo = this.getAssignPoByRole(staffId, mpo);
				if(spo==null){
					spo = new SysRoleAssignPo();
					spo.setRoleId(mpo.getRoleId());
					spo.setStaffId(staffId);
					spo.setCrtTime(new Date());
					spo.setUpdTime(new Date());
					spo.setRoleType(Constants.ROLETYPE_ROLE);
					spo.setCrtUser(oper.getUserID());
					spo.setUpdUser(oper.getUserID());
					// The submitted assign flag becomes the def flag, "1" or "0"; ret adds up the
					// rows written.
					spo.setDefFlag(mpo.getAssFlag()?"1":"0");
					
					ret+= this.roleGrantDao.insert(spo);
				}else{
					spo.setUpdTime(new Date());
					spo.setUpdUser(oper.getUserID());
					spo.setDefFlag(mpo.getAssFlag()?"1":"0");
					ret+= this.roleGrantDao.update(spo);
				}
			}
			// The audit message reports the number of rows inserted or updated across the batch.
			this.logService.addAuditLog(oper, BizType.SYS, "roleauth", "用户角色分配", "修改了"+ret+"条记录", FunctionType.UPDATE, ExecuteResult.SUCCESS);
		}
		return ret;
	}
	/**
	 * The probe sets role id, staff id and a def flag taken from the submitted assign flag before
	 * calling getByKey.
	 */
	private SysRoleAssignPo getAssignPoByRole(String staffId,RoleGrantPo mpo){
		SysRoleAssignPo pk = new SysRoleAssignPo();
		pk.setRoleId(mpo.getRoleId());
		pk.setStaffId(staffId);
		pk.setDefFlag(mpo.getAssFlag()?"1":"0");
		SysRoleAssignPo po = this.roleGrantDao.getByKey(pk);
		return po;
	}
	/**
	 * 根据用户的权限，过滤掉没有权限分配的权限节点
	 * @param all
	 * @param ga
	 * @return
	 * @throws ServiceException
	 */
	private List<RoleGrantPo> filterNode(List<RoleGrantPo> all,Collection<? extends GrantedAuthority> ga) throws ServiceException{
		List<RoleGrantPo> ret = new ArrayList<RoleGrantPo>();
		for(RoleGrantPo mpo : all){
			if(this.allowAss(mpo, ga)){
				// A null assign flag is set to false on the role object itself, so every listed
				// role carries a flag.
				if(mpo.getAssFlag()==null){
					mpo.setAssFlag(false);
				}
				ret.add(mpo);
			}
		}
		return ret;
	}
	/**
	 * 判断某个角色是否可以允许分配
	 * @param mpo
	 * @param collection
	 * @return
	 */
	private boolean allowAss(RoleGrantPo mpo,Collection<? extends GrantedAuthority> collection){
		// Without authorities no role can be assigned.
		if(collection==null){
			return false;
		}
		for(GrantedAuthority granted : collection){
			// The first AdminAuthority allows any role; otherwise one authority with the assign
			// right is enough.
			if(granted instanceof AdminAuthority){
				return true;
			}else{
				if(this.securityMetadata.hasAssRight(granted, mpo)){
					return true;
				}
			}
		}
		return false;
	}


}
