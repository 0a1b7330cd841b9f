/*
 * Reads grants: the GrantedAuthority list of one role, the SysRoleAssignPo rows of one user, and
 * every grant as ArcGrantModel, the last declaring no ServiceException.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.ArcGrantModel;
import com.solmetro.sys.bean.SysRoleAssignPo;
import java.util.List;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by ArcGrantServiceImpl.
 */
public interface IArcGrantService {
	List<GrantedAuthority> getGrantOfRole(String roleId) throws ServiceException;

	List<SysRoleAssignPo> getUserRoleAssign(String userId) throws ServiceException;

	List<ArcGrantModel> getAllGrant();
}
