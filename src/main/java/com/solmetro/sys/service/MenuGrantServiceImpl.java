/*
 * Lists the menu leaves a role can be granted and saves those grants as resource-grant records
 * keyed by role and menu node. list loads the menu tree and keeps the leaf nodes the current user
 * may assign, through filterMenu and allowAss. It then pages that list in memory, fills each page
 * entry's assigned and run flags from existing grants, and attaches a path built from the parent
 * chain. saveAuth upserts one grant record per submitted node and writes an audit entry. Both
 * sides build the resource code as menu id, underscore, node id, so getGrantByMenuPo finds what
 * saveAuth wrote.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.comm.enu.YesNoFlag;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.MenuGrantNodePo;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysArcGrantPo;
import com.solmetro.sys.bean.SysMenuPo;
import com.solmetro.sys.mapper.SysArcGrantDao;
import com.solmetro.sys.mapper.SysMenuDao;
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
public class MenuGrantServiceImpl implements MenuGrantService {
	
	private static Logger logger = LoggerFactory.getLogger(MenuGrantServiceImpl.class);
	@Autowired
	private SysArcGrantDao arcGrantDao;
	@Autowired
	private SysMenuDao menuDao;
	
	@Autowired
	private SecurityMetadataService securityMetadata;
	@Autowired
	private AuditLogService logService;

	@SuppressWarnings("rawtypes")
	@Override
	public List<MenuGrantNodePo> list(Operator oper, Map condition, IPage page, Collection<? extends GrantedAuthority> ga) throws ServiceException {

		// A role id is required; without it the call fails with E0001 before the menu tree is
		// loaded.
		String roleId = (String) condition.get("roleId");
		if (StringUtils.isEmpty(roleId)) {
			throw new ServiceException("E0001","角色ID");
		}
		try {
			// The tree for the "sys" menu id is loaded once, and the same flat list is reused
			// below to resolve parents when paths are built.
			List<SysMenuPo> allTree = menuDao.getMenuById("sys");
			List<MenuGrantNodePo> assSubTree = filterMenu(allTree, ga);
			// Paging works on the filtered list. Flags are then filled only for the page slice, so
			// grant lookups run once per shown node rather than once per node in the tree.
			int start = page.getOffset();
			start = start > assSubTree.size() ? assSubTree.size() : start;
			int end = start + page.getPageSize();
			end = end > assSubTree.size() ? assSubTree.size() : end;
			List<MenuGrantNodePo> ret = assSubTree.subList(start, end);
			fillFlag(roleId, ret);
			page.setTotalCount(assSubTree.size());

			absolutePath(ret, allTree);
			return ret;
		} catch (Exception e) {
			logger.error("E0000",e);
			throw new ServiceException("E0000",e.getMessage());
		}

	}

	/**
	 * For each page node, finds its menu record by node id alone and stores the path computed from
	 * it.
	 */
	private void absolutePath(List<MenuGrantNodePo> ret, List<SysMenuPo> allTree) {
		for(MenuGrantNodePo node : ret){
			SysMenuPo snode = null;
			for(SysMenuPo po : allTree){
				if(node.getNodeId().equals(po.getNodeId())){
					snode = po;
					break;
				}
			}			
			String absolutePath = getAbsoluatePath(snode, allTree);
			node.setAbsolutePathName(absolutePath);
		}
		
	}

	// builds the " / "-separated path of node names up through the parent chain
	private String getAbsoluatePath(SysMenuPo snode, List<SysMenuPo> allTree) {
		// A node without a parent yields an empty string, so the root's own name never appears:
		// for root R, child M and leaf L, the leaf's path is " / M / L". A parent id that matches
		// no node also gives an empty result. When several nodes share the parent id, the last
		// match wins.
		String ret = "";
		String pnodeId = snode.getParentNode();
		if(pnodeId==null||pnodeId.length()<=0){		
		} else {
			for(SysMenuPo po : allTree){
				if(po.getNodeId().equals(pnodeId)){
					ret = getAbsoluatePath(po, allTree)+" / "+snode.getNodeName();
					
				}
			}
		}
		return ret;
	}

	/**
	 * Upserts one grant per submitted node with principal type ROLE and resource type MENU.
	 * Existing records keep their creation fields and get new flags and update stamps. The
	 * returned count sums the DAO results, and a null list returns 0 without an audit entry.
	 */
	public int saveAuth(Operator oper, List<MenuGrantNodePo> modify, String roleId) throws ServiceException{
		
		if (StringUtils.isEmpty(roleId)) {
			throw new ServiceException("E0001","角色ID");
		}
		int ret = 0;
		if (modify != null) {
			for (MenuGrantNodePo mpo : modify) {
				SysArcGrantPo spo = getGrantByMenuPo(roleId, mpo);
				if(spo==null){
					spo = new SysArcGrantPo();
					spo.setPrincipalType("ROLE");
					spo.setPrincipalCode(roleId);
					spo.setResType("MENU");
					spo.setResCode(mpo.getMenuId()+"_"+mpo.getNodeId());
					spo.setCrtTime(new Date());
					spo.setUpdTime(spo.getCrtTime());
					spo.setCrtUser(oper.getUserID());
					spo.setUpdUser(oper.getUserID());
					spo.setRunFlag(mpo.getRunFlag()?"1":"0");
					spo.setAssFlag(mpo.getAssFlag()?"1":"0");
					ret+=arcGrantDao.insert(spo);					
				} else {
					spo.setUpdTime(new Date());
					spo.setUpdUser(oper.getUserID());
					spo.setRunFlag(mpo.getRunFlag()?"1":"0");
					spo.setAssFlag(mpo.getAssFlag()?"1":"0");
					ret+=arcGrantDao.update(spo);				
				}
			}
			logService.addAuditLog(oper, BizType.SYS, "saveauth", "角色菜单权限", "修改了"+ret+"条记录", FunctionType.UPDATE, ExecuteResult.SUCCESS);
		
		}
		return ret;
	}
	
	/**
	 * A node with no grant record shows both flags false. Otherwise each flag is true only when
	 * its stored value maps to YesNoFlag.YES.
	 */
	private void fillFlag(String roleId, List<MenuGrantNodePo> assSubTree) {
		if(assSubTree.size()>0){
			for(MenuGrantNodePo mpo : assSubTree){
				SysArcGrantPo po = getGrantByMenuPo(roleId,mpo);
				if(po==null){
					mpo.setAssFlag(Boolean.FALSE);
					mpo.setRunFlag(Boolean.FALSE);
				} else {
					mpo.setAssFlag(YesNoFlag.getInstance(po.getAssFlag())==YesNoFlag.YES);
					mpo.setRunFlag(YesNoFlag.getInstance(po.getRunFlag())==YesNoFlag.YES);
				}
			}
		}
	}

	/**
	 * Builds the composite key used by both reads and writes; it must match how saveAuth composes
	 * the resource code.
	 */
	private SysArcGrantPo getGrantByMenuPo(String roleId, MenuGrantNodePo mpo) {
		SysArcGrantPo pk = new SysArcGrantPo();
		pk.setPrincipalCode(roleId);
		pk.setPrincipalType("ROLE");
		pk.setResType("MENU");
		pk.setResCode(mpo.getMenuId()+"_"+mpo.getNodeId());
		
		SysArcGrantPo po = arcGrantDao.getByKey(pk);
		return po;
	}

	private List<MenuGrantNodePo> filterMenu(List<SysMenuPo> allSubTree, Collection<? extends GrantedAuthority> ga) throws ServiceException {
		List<MenuGrantNodePo> ret = new ArrayList<MenuGrantNodePo>();
		for(SysMenuPo mpo : allSubTree){
			// only leaf nodes the caller may assign are offered
			if(YesNoFlag.getInstance(mpo.getHasChildFlag())==YesNoFlag.NO){
				if(allowAss(mpo, ga)){
					MenuGrantNodePo npo = new MenuGrantNodePo();
					npo.setMenuId( mpo.getMenuId() );
					npo.setNodeId( mpo.getNodeId() );
					npo.setNodeName( mpo.getNodeName() );
					npo.setAssFlag( Boolean.FALSE );
					npo.setRunFlag( Boolean.FALSE );
					// Only nodes flagged NO reach this point, so hasChild is always false here.
					npo.setHasChild(YesNoFlag.getInstance(mpo.getHasChildFlag())==YesNoFlag.YES);
					ret.add(npo);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns false for a null authority collection and true at the first AdminAuthority.
	 * Otherwise it returns true once SecurityMetadataService reports an assign right on this menu
	 * node for any of the authorities.
	 */
	private boolean allowAss(SysMenuPo mpo, Collection<? extends GrantedAuthority> collection) {
		if(collection==null){
			return false;
		}
		String mk = mpo.getMenuId()+"_"+mpo.getNodeId();
		for(GrantedAuthority granted : collection){
			if(granted instanceof AdminAuthority){
				return true;
			}
			if(securityMetadata.hasAssRight(granted, mpo)){
				return true;
			}
		}
		return false;
	}

	
}
