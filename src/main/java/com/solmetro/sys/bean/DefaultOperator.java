/*
 * Serializable Operator describing the logged-in user, with his identity, address, owning unit and
 * level. For each BizType it also holds a comma list of data units, which getOperUnit reads.
 */
package com.solmetro.sys.bean;

import com.solmetro.comm.enu.BizType;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The logged-in user as the services see him; dataUnits holds his comma list of data units per module.
 */
public class DefaultOperator implements Operator, Serializable {
	/**
	 * Fixed at 1, so a serialized operator stays readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String userID;
	private String userName;
	private String ipAddress;
	private String ownerUnitId;
	private String ownerUnitName;
	private String userLevel;
	/**
	 * Stays null until setDataUnits is called. The map is serializable while its keys are enum
	 * values and its values are strings.
	 */
	private HashMap<BizType, String> dataUnits;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getOwnerUnitId() {
		return ownerUnitId;
	}

	public void setOwnerUnitId(String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	}

	public String getOwnerUnitName() {
		return ownerUnitName;
	}

	public void setOwnerUnitName(String ownerUnitName) {
		this.ownerUnitName = ownerUnitName;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public HashMap<BizType, String> getDataUnits() {
		return dataUnits;
	}

	public void setDataUnits(HashMap<BizType, String> dataUnits) {
		this.dataUnits = dataUnits;
	}

	/**
	 * Returns null both when no map is set and when the module has no entry, so callers cannot
	 * tell the two apart. StringUtils.toArray with ',' splits the list, turning "01,02" into two
	 * units.
	 */
	public String getOperUnit(BizType bizType) {
		return dataUnits == null ? null : dataUnits.get(bizType);
	}
}
