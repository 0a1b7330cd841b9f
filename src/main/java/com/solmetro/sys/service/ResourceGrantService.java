/*
 * Lists function resources with their grant flags as ResGrantNodePo rows, paged and given the
 * caller's authorities, and saveAuth stores changed rows for one role id, returning an int.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.ResGrantNodePo;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by ResourceGrantServiceImpl.
 */
public interface ResourceGrantService {
	List<ResGrantNodePo> list(Operator oper, Map condition, IPage page, Collection<? extends GrantedAuthority> ga) throws ServiceException;

	int saveAuth(Operator oper, List<ResGrantNodePo> modify, String roleId) throws ServiceException;
}
