/*
 * MyBatis mapper for users: fetches a user by id, pages through staff with a condition map and an
 * IPage, and inserts, deletes or updates staff records.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysUserPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysUserDao {
	
	SysUserPo getUserById(String userId);
	
	List<SysUserPo> listStaff(@Param(value = "condition") Map<String, Object> condition, @Param(value = "page") IPage page);

    void insertStaff(SysUserPo staff);

    void deleteStaff(SysUserPo staff);

    void updateStaff(SysUserPo staff);

}
