/*
 * MyBatis mapper for role grants: inserts or updates an assignment, fetches one by its key object,
 * and lists grants for a role filtered by a condition map.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.RoleGrantPo;
import com.solmetro.sys.bean.SysRoleAssignPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysRoleGrantDao {

    int insert(SysRoleAssignPo assign);

    int update(SysRoleAssignPo assign);

    SysRoleAssignPo getByKey(SysRoleAssignPo assign);

    List<RoleGrantPo> listByRole(@Param("condition")Map conditon);
    
 }
