/*
 * Lists roles as RoleGrantPo rows with their assFlag, paged and given the caller's authorities,
 * and saveAuth writes changed rows for one staff id, returning an int.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.RoleGrantPo;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implemented by RoleGrantServiceImpl.
 */
public interface RoleGrantService {
	List<RoleGrantPo> list(Operator oper, Map condition, IPage page, Collection<? extends GrantedAuthority> ga) throws ServiceException;

	int saveAuth(Operator oper, List<RoleGrantPo> modify, String staffId) throws ServiceException;
}
