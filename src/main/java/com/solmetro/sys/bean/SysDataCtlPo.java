package com.solmetro.sys.bean;

/**
 * One unit in the data range of a staff member for a system (sys_data_ctl).
 */
public class SysDataCtlPo extends BasePo {
	private String staffId;
	private String sysCode;
	private String dataUnit;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getDataUnit() {
		return dataUnit;
	}

	public void setDataUnit(String dataUnit) {
		this.dataUnit = dataUnit;
	}
}
