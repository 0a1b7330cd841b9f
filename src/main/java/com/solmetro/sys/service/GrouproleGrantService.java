/*
 * Lists group role contents as GrouproleGrantView rows by a condition map, and saveRoles writes
 * changed rows for one grprlId, returning an int.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.GrouproleGrantView;
import com.solmetro.sys.bean.Operator;
import java.util.List;
import java.util.Map;

/**
 * Implemented by GrouproleGrantServiceImpl.
 */
public interface GrouproleGrantService {
	List<GrouproleGrantView> list(Operator oper, Map condition) throws ServiceException;

	int saveRoles(Operator oper, List<GrouproleGrantView> modify, String grprlId) throws ServiceException;
}
