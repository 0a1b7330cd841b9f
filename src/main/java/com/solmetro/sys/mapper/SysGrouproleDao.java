/*
 * MyBatis mapper for group roles: finds the roles held by a user, pages through group roles with a
 * condition map and an IPage, and inserts, deletes or updates them.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysGrouprolePo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysGrouproleDao {

	List<String> getRoleByUser(String userId);

	List<SysGrouprolePo> listGrproles(@Param("condition")Map<String, Object> condition, @Param("page")IPage page);

    void insertGrpRole(SysGrouprolePo grouprole);

    void deleteGrpRole(SysGrouprolePo grouprole);

    void updateGrprole(SysGrouprolePo grouprole);
}
