/*
 * Manages sys_enums rows of both kinds: paged listing, add, update and delete of items, and add,
 * update and delete by type of enum types, each write taking the Operator who performs it.
 */
package com.solmetro.sys.service;

import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysEnums;
import java.util.List;
import java.util.Map;

/**
 * Implemented by EnumsServiceImpl.
 */
public interface EnumsService {
	List<SysEnums> listEnums(Map condition, IPage p) throws ServiceException;

	void addEnums(Operator oper, SysEnums sysEnum) throws ServiceException;

	void delEnums(Operator operator, SysEnums sysEnum) throws ServiceException;

	void updEnums(Operator oper, SysEnums sysEnum) throws ServiceException;

	List<SysEnums> getListEnumParent();

	List<SysEnums> listParent(Map condition, IPage p);

	/**
	 * Unlike the other reads, takes an Operator and returns a single row matching the given
	 * SysEnums.
	 */
	SysEnums getEnum(Operator oper, SysEnums enums);

	void addEnumType(Operator operator, SysEnums sysEnum) throws ServiceException;

	void updateEnumType(Operator operator, SysEnums enums) throws ServiceException;

	void delEnumsByType(Operator operator, SysEnums enums) throws ServiceException;
}
