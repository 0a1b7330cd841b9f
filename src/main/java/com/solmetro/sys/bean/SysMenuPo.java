/*
 * Maps one sys_menu row as a node of a menu tree and implements MenuModel through menuId and
 * nodeId; parentNode names the parent, and childs holds child nodes once a caller sets them.
 */
package com.solmetro.sys.bean;

import java.util.List;

/**
 * Menu item (sys_menu); a root item has no parent node.
 */
public class SysMenuPo implements MenuModel {
	/**
	 * menuId and nodeId are the pair that getMenuId and getNodeId return to satisfy MenuModel.
	 */
	private String menuId;
	private String nodeId;
	private String nodeName;
	private String parentNode;
	/**
	 * hasChildFlag and nodeVisible are strings, unlike the Boolean hasChild of MenuGrantNodePo, so
	 * converting between the two needs a mapping.
	 */
	private String hasChildFlag;
	private String nodeVisible;
	/**
	 * Null on a fresh object; setChilds stores the caller's list itself, so later changes to that
	 * list show here.
	 */
	private List<SysMenuPo> childs;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getParentNode() {
		return parentNode;
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	public String getHasChildFlag() {
		return hasChildFlag;
	}

	public void setHasChildFlag(String hasChildFlag) {
		this.hasChildFlag = hasChildFlag;
	}

	public String getNodeVisible() {
		return nodeVisible;
	}

	public void setNodeVisible(String nodeVisible) {
		this.nodeVisible = nodeVisible;
	}

	public List<SysMenuPo> getChilds() {
		return childs;
	}

	public void setChilds(List<SysMenuPo> childs) {
		this.childs = childs;
	}
}
