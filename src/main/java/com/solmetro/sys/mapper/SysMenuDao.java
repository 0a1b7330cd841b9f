/*
 * Data access for menus: loads menus for a system code, reads child items or one item from an
 * example menu, and updates, inserts or deletes items.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.SysMenuPo;

import java.util.List;

/**
 * 菜单信息数据操作相关
 */
public interface SysMenuDao {

	List<SysMenuPo> getMenuById(String sysCode);

	List<SysMenuPo> getChildMenuItem(SysMenuPo menu);

	SysMenuPo getMenuItem(SysMenuPo menu);

	void updateMenuItem(SysMenuPo menu);

	int insertMenuItem(SysMenuPo menu);

	int deleteMenuItem(SysMenuPo menu);
}
