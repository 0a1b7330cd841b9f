package com.solmetro.sys.bean;

/**
 * A menu item as the run and assign rights see it: MENU/menuId_nodeId.
 */
public interface MenuModel {
	String getMenuId();

	String getNodeId();
}
