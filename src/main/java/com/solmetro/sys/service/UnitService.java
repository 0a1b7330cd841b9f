/*
 * Lists, filters, adds, updates and deletes organisation units; filterUnit also takes the Operator
 * and a HashMap and, unlike listUnit, declares no ServiceException.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysUnitPo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implemented by UnitServiceImpl.
 */
public interface UnitService {
	List<SysUnitPo> listUnit(Map<String, Object> map, IPage page) throws ServiceException;

	List<SysUnitPo> filterUnit(Operator operator, HashMap<String, Object> map, IPage page);

	void addUnit(Operator oper, SysUnitPo unit) throws ServiceException;

	void delUnit(Operator oper, SysUnitPo unit) throws ServiceException;

	void updUnit(Operator oper, SysUnitPo unit) throws ServiceException;
}
