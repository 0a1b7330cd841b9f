/*
 * A node of the header trees that XlsFormatDefine builds. It holds its parent, its children, its
 * HeadType and the field name read from the head text, through plain getters and setters.
 */
package com.solmetro.comm.xls.config;

import java.util.ArrayList;
import java.util.List;

public class HeadCellDefine extends CellDefine{

	/**
	 * For a STATIC head, the trimmed text after "=" in "${field=value}".
	 */
	private String keyValue;
	
	private String displayFieldName;
	
	private HeadType type;
	
	private String fieldName;
	
	/**
	 * Starts empty, so builders can add children straight through getChilds().
	 */
	private List<HeadCellDefine> childs = new ArrayList<HeadCellDefine>();
	
	private HeadCellDefine parent;
	
	public HeadCellDefine(int row, int col) {
		super(row, col);
	}

	public String getFieldName() {
		return fieldName;
	}

	public HeadType getType() {
		return type;
	}

	public void setType(HeadType type) {
		this.type = type;
	}

	public List<HeadCellDefine> getChilds() {
		return childs;
	}

	public void setChilds(List<HeadCellDefine> childs) {
		this.childs = childs;
	}

	public String getDisplayFieldName() {
		return displayFieldName;
	}

	public void setDisplayFieldName(String displayFieldName) {
		this.displayFieldName = displayFieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	public HeadCellDefine getParent() {
		return parent;
	}

	public void setParent(HeadCellDefine parent) {
		this.parent = parent;
	}
	
	
}
