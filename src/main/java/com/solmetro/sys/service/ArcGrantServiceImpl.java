/*
 * Spring service that hands out permission grant data; getAllGrant returns whatever the injected
 * SysArcGrantDao reports.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.ArcGrantModel;
import com.solmetro.sys.bean.SysRoleAssignPo;
import com.solmetro.sys.mapper.SysArcGrantDao;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.stereotype.Service;

/**
 * 实现权限管理接口
 */
@Service
public class ArcGrantServiceImpl implements IArcGrantService {
	private static Logger logger=LoggerFactory.getLogger(ArcGrantServiceImpl.class);
	@Autowired
	private SysArcGrantDao arcGrantDao;
	public ArcGrantServiceImpl(){
	}
	
	public List<GrantedAuthority> getGrantOfRole(String roleId)throws ServiceException{
		List<GrantedAuthority> ret=new ArrayList<GrantedAuthority>();
		return ret;
	}
	



	public List<SysRoleAssignPo> getUserRoleAssign(String userId)throws ServiceException {
		return null;
	}




	/**
	 * Delegates directly, with no filtering or caching, so callers get the DAO's result exactly as
	 * returned.
	 */
	public List<ArcGrantModel> getAllGrant() {
		return arcGrantDao.getAllGrant();
	}

	

}
