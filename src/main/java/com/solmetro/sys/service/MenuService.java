/*
 * Reads and edits the menu tree: getSysMenuModel loads a menu for a set of authorities,
 * getChildMenuItem the children of a node for them, getMenuItem one item matching a condition, and
 * add, update and delete take the Operator.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysMenuPo;
import java.util.Collection;
import java.util.List;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by MenuServiceImpl.
 */
public interface MenuService {
	SysMenuPo getSysMenuModel(String menuid, Collection<? extends GrantedAuthority> collection) throws ServiceException;

	List<SysMenuPo> getChildMenuItem(SysMenuPo menu, Collection<? extends GrantedAuthority> collection);

	SysMenuPo getMenuItem(SysMenuPo condition);

	void updateMenuItem(Operator oper, SysMenuPo menuPo) throws ServiceException;

	void addMenuItem(Operator oper, SysMenuPo menuPo) throws ServiceException;

	void deleteMenuItem(Operator oper, SysMenuPo menuPo) throws ServiceException;
}
