/*
 * MyBatis mapper for roles: finds the role ids held by a user, pages through roles with a
 * condition map and an IPage, and inserts, deletes, updates or fetches a role by id.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysRolePo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysRoleDao {
    
    List<String> getRoleByUser(String userId);
    
    List<SysRolePo> listRole(@Param("condition")Map condition,@Param("page")IPage page);
    
    void insertRole(SysRolePo role);
    
    void deleteRole(SysRolePo role);
    
    void updateRole(SysRolePo role);
    
    SysRolePo getSysRoleByKey(String roleId);
}
