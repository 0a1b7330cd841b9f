/*
 * Holds one enum item as an id and its display value, the element type that EnumService.getEnum
 * returns for an enum id.
 */
package com.solmetro.sys.bean;

/**
 * One item of an enum type.
 */
public class SysEnumPo {
	private String itemId;
	private String itemValue;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
