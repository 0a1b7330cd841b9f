/*
 * Builds a menu tree filtered by the caller's authorities, and adds, updates and deletes menu
 * items with audit log entries. getSysMenuModel loads every item of one menu and keeps those that
 * voteMenu allows. It then adds back each ancestor of a kept item so no branch is cut off, and
 * convertMenuModel links the result into a tree under the first parentless item. Adding or
 * deleting an item rewrites the parent's has-child flag, because convertItem only descends into
 * nodes whose flag reads YES.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.comm.enu.YesNoFlag;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysMenuPo;
import com.solmetro.sys.mapper.SysMenuDao;
import com.solmetro.sys.security.SecurityMetadataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;

@Service
public class MenuServiceImpl implements MenuService {
	@Autowired
	private SysMenuDao menuDao;
	@Autowired
	private SecurityMetadataService securityMetadata;
	@Autowired
	private AuditLogService logService;
	/**
	 * 根据用户权限获取菜单（树）模型
	 * @param menuid 菜单ID
	 * @param collection 用户的权限
	 */
	@Override
	public SysMenuPo getSysMenuModel(String menuid, Collection<? extends GrantedAuthority> collection) throws ServiceException {
		// The full item list of the menu is kept, because addParentItem later searches it for the
		// ancestors of the allowed items.
		List<SysMenuPo> menuItems = this.menuDao.getMenuById(menuid);
		ArrayList<SysMenuPo> selected = new ArrayList<SysMenuPo>();
		for(SysMenuPo po : menuItems){
			if(this.voteMenu(collection, po)){
				selected.add(po);
			}
		}
		// Ancestors go into a separate list so that selected is not changed while it is being
		// iterated. They are merged in afterwards, skipping any already selected. Example: if only
		// leaf C under B under root A passes the vote, B and then A are collected.
		ArrayList<SysMenuPo> add = new ArrayList<SysMenuPo>();
		for(SysMenuPo sm : selected){
			this.addParentItem(menuItems,sm,add);
		}
		for(SysMenuPo a : add){
			if(!selected.contains(a)){
				selected.add(a);
			}
		}
		//对selected进行一次分析，将其转换为menumodel对象返回
		SysMenuPo mm = this.convertMenuModel(menuid,selected);
		return mm;
	}

	/**
	 * Climbs from current to the root by matching each parentNode to a nodeId in all, adding each
	 * ancestor once. It stops at a node with a null parent or a parent id not present in all. It
	 * also stops at an ancestor already in result, since that ancestor's own parents were added
	 * when it was first added.
	 */
	private void addParentItem(List<SysMenuPo> all,SysMenuPo current,List<SysMenuPo> result){
		if(current.getParentNode()==null){
			return ;
		}
		for(SysMenuPo m : all){
			if(m.getNodeId().equals(current.getParentNode())){
				if(!result.contains(m)){
					result.add(m);
					this.addParentItem(all,m,result);
				}
				// Only the first item whose nodeId matches is treated as the parent.
				return ;
			}
		}

	}
	/**
	 * 1.先获取menu的下级菜单
	 * 2.根据用户的权限，剔除不允许显示的菜单项
	 */
	@Override
	public List<SysMenuPo> getChildMenuItem(SysMenuPo menu,Collection<? extends GrantedAuthority> collection) {
		List<SysMenuPo> menuItems = this.menuDao.getChildMenuItem(menu);
		ArrayList<SysMenuPo> selected = new ArrayList<SysMenuPo>();
		// A null authority collection means no filtering at all; deleteMenuItem relies on this to
		// count every remaining child.
		if(collection==null){
			return menuItems;
		}
		for(SysMenuPo po : menuItems){
			if(this.voteMenu(collection, po)){
				selected.add(po);
			}
		}
		return selected;
	}
	@Override
	public SysMenuPo getMenuItem(SysMenuPo condition) {
		SysMenuPo menuItem = this.menuDao.getMenuItem(condition);
		
		return menuItem;
	}
	/**
	 * The first item with a null parent becomes the root, and its slot is nulled so it is not
	 * attached again as a child. If there is no such item, the root stays a new empty SysMenuPo.
	 */
	private SysMenuPo convertMenuModel(String menuId,ArrayList<SysMenuPo> items){
		SysMenuPo root = new SysMenuPo();
		for(int i=0;i<items.size();i++){
			SysMenuPo smp = items.get(i);
			if(smp.getParentNode()==null){
				root = smp;
				items.set(i,null);
				break;
			}
		}
		this.convertItem(root,items);
		return root;
	}
	private void convertItem(SysMenuPo root,ArrayList<SysMenuPo> items){
		// The tree is built only below nodes flagged YES; a node with any other flag gets no
		// childs list even if its children were selected.
		if(YesNoFlag.getInstance(root.getHasChildFlag())==YesNoFlag.YES){
			ArrayList<SysMenuPo> childs = new ArrayList<SysMenuPo>();
			for(int i=0;i<items.size();i++){
				SysMenuPo item = items.get(i);
				// A matched slot is nulled so each item is attached once and later scans skip it.
				// The recursion runs before the loop continues, so the tree is built depth first,
				// and siblings keep their list order.
				if(item!=null&&item.getParentNode().equals(root.getNodeId())){
					items.set(i,null);	//减少遍历次数，加快效率
					childs.add(item);
					this.convertItem(item,items);
				}
			}
			root.setChilds(childs);
		}
	}

	/**
	 * 根据角色的权限，判断某个菜单是否允许
	 * @param collection
	 * @param po
	 * @return
	 */
	protected boolean voteMenu(Collection<? extends GrantedAuthority> collection,SysMenuPo po){
		for(GrantedAuthority ga : collection){
			// An item with a null or empty parent passes for any authority. The test sits inside
			// the loop, though, so an empty collection rejects even root items.
			if(po.getParentNode()==null||po.getParentNode().length()==0){
				return true;
			}
			// One authority with the run right is enough to show the item.
			if(this.securityMetadata.hasRunRight(ga, po)){
				return true;
			}
		}
		return false;
	}
	public void updateMenuItem(Operator oper,SysMenuPo menuPo) throws ServiceException{
		if(menuPo==null){
			throw new IllegalArgumentException();
		}
		if(menuPo.getMenuId()==null){
			throw new IllegalArgumentException("menuId is null");
		}
		if(menuPo.getNodeId()==null){
			throw new IllegalArgumentException("nodeId is null");
		}
		// Validation throws before the try, so invalid input writes no audit entry. If the DAO
		// throws, the finally block logs UNKNOWN and the exception still propagates.
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			this.menuDao.updateMenuItem(menuPo);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "updateMenuItem", "更新菜单项", "修改了菜单项"+menuPo.getNodeId(), FunctionType.UPDATE, result);
		}
		
	}
	@Override
	public void addMenuItem(Operator oper,SysMenuPo menuPo) throws ServiceException{
		if(menuPo.getMenuId()==null){
			throw new IllegalArgumentException("menuId is null");
		}
		if(menuPo.getParentNode()==null){
			throw new IllegalArgumentException("parentNode is null");
		}
		if(menuPo.getNodeId()==null){
			throw new IllegalArgumentException("nodeId is null");
		}
		// The given object is used as the lookup condition; if an item is already found, the add
		// is refused with a RuntimeException.
		SysMenuPo obj = this.menuDao.getMenuItem(menuPo);
		int flag = 0;
		if(obj==null){
			menuPo.setNodeVisible("1");
			flag = this.menuDao.insertMenuItem(menuPo);
			// The parent is marked as having children only when exactly one row was inserted, and
			// only that case is audited.
			if(flag==1){
				SysMenuPo pMenu = new SysMenuPo();
				pMenu.setMenuId(menuPo.getMenuId());
				pMenu.setNodeId(menuPo.getParentNode());
				pMenu.setHasChildFlag("1");
				this.menuDao.updateMenuItem(pMenu);
				this.logService.addAuditLog(oper, BizType.SYS, "addMenuItem", "新增菜单项", "新增菜单项"+menuPo.getNodeId(), FunctionType.UPDATE, ExecuteResult.SUCCESS);
			}
		}else{
			throw new RuntimeException("MenuItem exists.");
		}
	}


	@Override
	public void deleteMenuItem(Operator oper,SysMenuPo menuPo) throws ServiceException {
		if(menuPo.getMenuId()==null){
			throw new IllegalArgumentException("menuId is null");
		}
		if(menuPo.getNodeId()==null){
			throw new IllegalArgumentException("nodeId is null");
		}

		SysMenuPo delMenu = this.menuDao.getMenuItem(menuPo);
		int flag = 0;
		if(delMenu!=null){
			flag = this.menuDao.deleteMenuItem(menuPo);
			if(flag==1){
				// The caller's object is changed here: its nodeId becomes the parent id, so the
				// unfiltered getChildMenuItem returns the siblings that remain. Example: deleting
				// the only child leaves an empty list, and the parent's flag becomes "0".
				menuPo.setNodeId(menuPo.getParentNode());
				List<SysMenuPo> menus = this.getChildMenuItem(menuPo,null);
				SysMenuPo pMenu = new SysMenuPo();
				pMenu.setMenuId(menuPo.getMenuId());
				pMenu.setNodeId(menuPo.getParentNode());
				pMenu.setHasChildFlag(menus!=null&&menus.size()>0?"1":"0");
				this.menuDao.updateMenuItem(pMenu);
			}
			// The entry is written whenever the item existed, whatever the delete count was, and
			// it is always logged as SUCCESS.
			this.logService.addAuditLog(oper, BizType.SYS, "deleteMenuItem", "删除菜单项", "删除菜单项"+delMenu.getNodeId(), FunctionType.UPDATE, ExecuteResult.SUCCESS);
		}
		
	}

}
