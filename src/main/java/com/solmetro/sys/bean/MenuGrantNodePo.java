/*
 * Holds one menu node as it appears on a role's grant screen, with the node's keys, name and path
 * and two Boolean flags; MenuGrantService returns lists of these from list and takes them back in
 * saveAuth.
 */
package com.solmetro.sys.bean;

/**
 * A menu item and its grant flags for one role.
 */
public class MenuGrantNodePo {
	/**
	 * Together with nodeId names the node, the same pair of keys that MenuModel exposes.
	 */
	private String menuId;
	private String nodeId;
	private String nodeName;
	/**
	 * The flags are Boolean objects and may be null; unboxing a null one into boolean throws
	 * NullPointerException.
	 */
	private Boolean assFlag;
	private Boolean runFlag;
	private Boolean hasChild;
	private String absolutePathName;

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

	public Boolean getAssFlag() {
		return assFlag;
	}

	public void setAssFlag(Boolean assFlag) {
		this.assFlag = assFlag;
	}

	public Boolean getRunFlag() {
		return runFlag;
	}

	public void setRunFlag(Boolean runFlag) {
		this.runFlag = runFlag;
	}

	public Boolean getHasChild() {
		return hasChild;
	}

	public void setHasChild(Boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getAbsolutePathName() {
		return absolutePathName;
	}

	public void setAbsolutePathName(String absolutePathName) {
		this.absolutePathName = absolutePathName;
	}
}
