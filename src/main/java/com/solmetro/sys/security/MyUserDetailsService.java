/*
 * Builds the Spring Security user for a login name. The stored password comes from the user
 * record, the authorities from role setup, and the status flags from the logon-info record. The
 * authorities chosen here are what SecurityMetadataServiceImpl later compares with resource
 * grants.
 */
package com.solmetro.sys.security;

import com.solmetro.comm.enu.YesNoFlag;
import com.solmetro.sys.bean.SysLogonInfoPo;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.mapper.SysLogonInfoDao;
import com.solmetro.sys.service.ServerTimeService;
import com.solmetro.sys.service.UserService;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 登录时按用户名装载用户信息、权限及账号状态。
 */
@Service
public class MyUserDetailsService implements UserDetailsService {

	@Autowired // 查用户工具类
	private UserService userService;
	@Autowired // 登录信息
	private SysLogonInfoDao logonInfoDao;
	@Autowired
	private ServerTimeService serverTime;

	@Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
		Collection<GrantedAuthority> auths = new ArrayList<GrantedAuthority>();
		SysUserPo user = userService.getUserById(username);
		if (user == null) {
			throw new UsernameNotFoundException(username); // 用户没找到
		}
		// Only the exact name admin gets the single AdminAuthority, which both rights checks
		// accept for everything; no role authorities are loaded for it.
		if ("admin".equals(username)) {// 系统管理员
			auths.add(new AdminAuthority());
		} else {
			auths = userService.loadRoleAuthorities(username); // 角色
		}
		SysLogonInfoPo logonInfo = logonInfoDao.getLogonInfo(username);
		YesNoFlag en;

		en = YesNoFlag.getInstance(logonInfo.getValidFlag());
		// Only a valid flag that maps to YES enables the account; any other value leaves it
		// disabled.
		boolean enabled = en == YesNoFlag.YES;

		boolean accountNonExpired = true;
		if (logonInfo.getAccExpireTime() != null) {
		}
		boolean credentialsNonExpired = true;
		if (logonInfo.getPwdExpireTime() != null) {
		}
		
		//锁标志为NO时，accountNonLocked为TRUE
		YesNoFlag yn = YesNoFlag.getInstance(logonInfo.getLockFlag());
		// Any lock flag that does not map to NO marks the account as locked, and Spring Security
		// then refuses the login.
		boolean accountNonLocked = yn == YesNoFlag.NO;

		return new User(username, user.getPassword(), enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, auths);
	}

}
