/*
 * Declares two online-user calls: a paged query whose condition is a raw HashMap, and a forced
 * logout of one user. Both take the acting Operator and may throw ServiceException.
 */
package com.solmetro.monitor.service;

import com.solmetro.db.IPage;
import com.solmetro.monitor.bean.OnlineUserPo;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import java.util.HashMap;
import java.util.List;

/**
 * Implemented by OnlineServiceImpl.
 */
public interface OnlineService {
	List<OnlineUserPo> getOnlineUser(Operator operator, HashMap condition, IPage page) throws ServiceException;

	boolean forceLogOut(Operator operator, OnlineUserPo user) throws ServiceException;
}
