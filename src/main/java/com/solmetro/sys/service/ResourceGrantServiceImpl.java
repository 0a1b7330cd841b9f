/*
 * Lists and saves a role's grants on resources. list loads each grant node for the role and keeps
 * only those the caller may assign: an AdminAuthority passes everything, and other authorities go
 * through SecurityMetadataService.hasAssRight. It then pages the filtered list in memory. saveAuth
 * inserts or updates one grant row per submitted node, keyed by principal type ROLE, role code,
 * resource type and resource code, in its own transaction.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.ResGrantNodePo;
import com.solmetro.sys.bean.SysArcGrantPo;
import com.solmetro.sys.mapper.SysArcGrantDao;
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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class ResourceGrantServiceImpl implements ResourceGrantService {
	private static Logger logger = LoggerFactory.getLogger(ResourceGrantServiceImpl.class);
	@Autowired
	private SysArcGrantDao arcGrantDao;
	@Autowired
	private SecurityMetadataService securityMetadata;
	@Autowired
	private AuditLogService logService;

	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.ResourceGrantService#list(com.solmetro.sys.bean.Operator, java.util.Map, com.solmetro.db.IPage, java.util.Collection)
	 */
	@Override
	public List<ResGrantNodePo> list(Operator oper,Map condition, IPage page,Collection<? extends GrantedAuthority> ga) throws ServiceException{
		String roleId = (String)condition.get("roleId");
		// The role id in the condition map is required; E0001 carries the field label.
		if(StringUtils.isEmpty(roleId)){
			throw new ServiceException("E0001","角色ID");
		}
		try{
			List<ResGrantNodePo> assNode = this.arcGrantDao.listByRole(condition);
			List<ResGrantNodePo> assSubNode = this.filterNode(assNode,ga);
			// Paging happens in memory because filtering is done in Java after the query. Both
			// ends are clamped to the filtered size. Example: with 25 nodes, offset 20 and page
			// size 10, start is 20 and end clamps from 30 to 25, giving 5 nodes; offset 40 gives
			// an empty page. The total count is the filtered size.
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
	 * @see com.solmetro.sys.service.ResourceGrantService#saveAuth(com.solmetro.sys.bean.Operator, java.util.List, java.lang.String)
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW,rollbackFor=Exception.class)
	public int saveAuth(Operator oper,List<ResGrantNodePo> modify,String roleId)throws ServiceException{
		if(StringUtils.isEmpty(roleId)){
			throw new ServiceException("E0001","角色ID");
		}
		int ret = 0;
		// A null list saves nothing, writes no audit entry and returns 0.
		if(modify!=null){
			for(ResGrantNodePo mpo : modify){
				SysArcGrantPo spo = this.getGrantByResId(roleId, mpo);
				if(spo==null){
					spo = new SysArcGrantPo();
					spo.setPrincipalType("ROLE");
					spo.setPrincipalCode(roleId);
					spo.setResType(mpo.getResType());
					spo.setResCode(mpo.getResCode());
					spo.setCrtTime(new Date());
					spo.setUpdTime(spo.getCrtTime());
					spo.setCrtUser(oper.getUserID());
					spo.setUpdUser(oper.getUserID());
					// The Boolean run and assign flags are stored as "1" or "0".
					spo.setRunFlag(mpo.getRunFlag()?"1":"0");
					spo.setAssFlag(mpo.getAssFlag()?"1":"0");
					
					// ret adds up the DAO row counts, so the return value and the audit message
					// give the rows written.
					ret+= this.arcGrantDao.insert(spo);
				}else{
					spo.setUpdTime(new Date());
					spo.setUpdUser(oper.getUserID());
					spo.setRunFlag(mpo.getRunFlag()?"1":"0");
					spo.setAssFlag(mpo.getAssFlag()?"1":"0");
					ret+= this.arcGrantDao.update(spo);
				}
			}
			this.logService.addAuditLog(oper, BizType.SYS, "saveauth", "角色资源权限", "修改了"+ret+"条记录", FunctionType.UPDATE, ExecuteResult.SUCCESS);
		}
		return ret;
	}
	/**
	 * Builds a key probe from the role and the node's resource type and code, and loads the
	 * existing grant for saveAuth.
	 */
	private SysArcGrantPo getGrantByResId(String roleId,ResGrantNodePo mpo){
		SysArcGrantPo pk = new SysArcGrantPo();
		pk.setPrincipalCode(roleId);
		pk.setPrincipalType("ROLE");
		pk.setResType(mpo.getResType());
		pk.setResCode(mpo.getResCode());
		SysArcGrantPo po = this.arcGrantDao.getByKey(pk);
		return po;
	}
	/**
	 * 根据用户的权限，过滤掉没有权限分配的权限节点
	 * @param all
	 * @param ga
	 * @return
	 * @throws ServiceException
	 */
	private List<ResGrantNodePo> filterNode(List<ResGrantNodePo> all,Collection<? extends GrantedAuthority> ga) throws ServiceException{
		List<ResGrantNodePo> ret = new ArrayList<ResGrantNodePo>();
		for(ResGrantNodePo mpo : all){
			if(this.allowAss(mpo, ga)){
				// Null flags are set to false on the node object itself, so the listed nodes
				// always carry both flags.
				if(mpo.getAssFlag()==null){
					mpo.setAssFlag(false);
				}
				if(mpo.getRunFlag()==null){
					mpo.setRunFlag(false);
				}
				ret.add(mpo);
			}
		}
		return ret;
	}
	/**
	 * 判断某个资源节点是否可以允许分配
	 * @param mpo
	 * @param collection
	 * @return
	 */
	private boolean allowAss(ResGrantNodePo mpo,Collection<? extends GrantedAuthority> collection){
		// Without authorities nothing can be assigned.
		if(collection==null){
			return false;
		}
		for(GrantedAuthority granted : collection){
			// The first AdminAuthority grants assignment of any node without further checks.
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
