/*
 * MyBatis mapper for system enums. It pages through entries and parent entries using a condition
 * map and an IPage, and looks entries up by type, key or example object. It also inserts, updates
 * and deletes entries and updates their type.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysEnums;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 系统枚举表相关数据操作
 */
public interface SysEnumsDao {
	
	List<String> getListByType(String enumType);
	
	/**
	 * Paged queries bind the filter map as condition and the paging object as page.
	 */
	List<SysEnums> listSysEnums(@Param("condition")Map condition,@Param("page")IPage page);
	
	List<SysEnums> listParentEnum(@Param("condition")Map condition,@Param("page")IPage page);
	
	void insertEnums(SysEnums enums);
	
	void deleteEnums(SysEnums enums);
	
	void updateEnums(SysEnums enums);
	
	List<SysEnums> getListEnumParent();
	
	SysEnums getEnumByPrimaryKey(SysEnums enums);
	
	void updateEnumType(SysEnums enums);
	
	List<SysEnums> listEnumsByObj(SysEnums enums);
}
