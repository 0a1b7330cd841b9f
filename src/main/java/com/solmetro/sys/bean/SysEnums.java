/*
 * Maps one sys_enums row, which is either the row of an enum type or an item under it, scoped to a
 * system by sysCode.
 */
package com.solmetro.sys.bean;

/**
 * Enum row (sys_enums); the row of an enum type itself has an empty enumId.
 */
public class SysEnums extends BasePo {
	private String autoId;
	private String sysCode;
	/**
	 * enumType ties each item row to its type row; the type row is the one whose enumId is empty.
	 */
	private String enumType;
	private String enumTypeName;
	/**
	 * Code telling a type row from an item row has to test this field, as both kinds share the
	 * same class and table.
	 */
	private String enumId;
	private String enumValue;
	/**
	 * A String, so if compared as text "10" sorts before "9".
	 */
	private String seqId;

	public String getAutoId() {
		return autoId;
	}

	public void setAutoId(String autoId) {
		this.autoId = autoId;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	public String getEnumTypeName() {
		return enumTypeName;
	}

	public void setEnumTypeName(String enumTypeName) {
		this.enumTypeName = enumTypeName;
	}

	public String getEnumId() {
		return enumId;
	}

	public void setEnumId(String enumId) {
		this.enumId = enumId;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}
}
