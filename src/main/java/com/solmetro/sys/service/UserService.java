/*
 * Serves staff and logon data: loadRoleAuthorities gives a user's authorities, getUserById and
 * getLogInfoByLogId fetch single rows, listStaff pages staff, add, update and delete take the
 * Operator, and updateLogonInfo records a session id and user agent for a logon.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysLogonInfoPo;
import com.solmetro.sys.bean.SysUserPo;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by UserServiceImpl.
 */
public interface UserService {
	Collection<GrantedAuthority> loadRoleAuthorities(String userId);

	SysUserPo getUserById(String userId);

	List<SysUserPo> listStaff(Map<String, Object> map, IPage page) throws ServiceException;

	void addStaff(Operator oper, SysUserPo staff) throws ServiceException;

	void delStaff(Operator oper, SysUserPo staff) throws ServiceException;

	void updStaff(Operator oper, SysUserPo staff) throws ServiceException;

	void updateLogonInfo(LogonInfo logonInfo, String sessionId, String userAgent) throws ServiceException;

	SysLogonInfoPo getLogInfoByLogId(String user);
}
