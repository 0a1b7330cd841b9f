/*
 * MyBatis mapper for function resources: lists function codes for a system code, pages through
 * resources with a condition map and an IPage, and inserts, deletes or updates resources.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysResource;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysResourceDao {
	
	List<String> getListFuncCoder(String sysCode);
	
	List<SysResource> listFuncRes(@Param("condition")Map condition,@Param("page")IPage page);
	
	void insertFuncRes(SysResource resource);
	
	void deleteFuncRes(SysResource resource);
	
	void updateFuncRes(SysResource resource);

}
