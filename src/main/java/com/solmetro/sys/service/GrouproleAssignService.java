/*
 * Lists group role assignments as GrouproleAssignView rows with paging, and updateAssign writes
 * changed rows for one staff id, returning an int.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.GrouproleAssignView;
import com.solmetro.sys.bean.Operator;
import java.util.List;
import java.util.Map;

/**
 * Implemented by GrouproleAssignServiceImpl.
 */
public interface GrouproleAssignService {
	List<GrouproleAssignView> list(Operator oper, Map condition, IPage page) throws ServiceException;

	int updateAssign(Operator oper, List<GrouproleAssignView> modify, String staffId) throws ServiceException;
}
