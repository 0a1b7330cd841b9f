/*
 * Lists menu nodes with their grant flags as MenuGrantNodePo rows, paged and given the caller's
 * authorities, and saveAuth stores changed rows for one role id, returning an int.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.MenuGrantNodePo;
import com.solmetro.sys.bean.Operator;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by MenuGrantServiceImpl.
 */
public interface MenuGrantService {
	List<MenuGrantNodePo> list(Operator oper, Map condition, IPage page, Collection<? extends GrantedAuthority> ga) throws ServiceException;

	int saveAuth(Operator oper, List<MenuGrantNodePo> modify, String roleId) throws ServiceException;
}
