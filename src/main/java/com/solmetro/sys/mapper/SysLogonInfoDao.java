/*
 * MyBatis mapper for logon records. It reads a user's stored password and logon info, and saves or
 * updates logon info. It records logouts, pages through online users with a condition map and an
 * IPage, and fetches a record by its log id.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.monitor.bean.OnlineUserPo;
import com.solmetro.sys.bean.SysLogonInfoPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysLogonInfoDao {

	String getPasswordById(String userId);
	
	SysLogonInfoPo getLogonInfo(String userId);
	
	void saveSysLongonInfo(SysLogonInfoPo logonInfo);
	
	void updateSysLogonInfo(SysLogonInfoPo logonInfo);
	
	void updateLogout(OnlineUserPo logonInfo);
	
	List<OnlineUserPo> listOnlineUser(@Param(value="condition")Map condition, @Param(value="page")IPage page);
	
	SysLogonInfoPo getLogInfoByLogId(String LogId);

}
