/*
 * MyBatis mapper linking group roles to roles. It lists all roles, roles matching a condition map,
 * or roles linked to a given mapping, and fetches a group role by id. It also inserts, updates and
 * deletes mapping rows.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.SysGrouproleMapperPo;
import com.solmetro.sys.bean.SysGrouprolePo;
import com.solmetro.sys.bean.SysRolePo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysGrouproleGrantDao {

    List<SysRolePo> listAllRoles();

    List<SysRolePo> listRolesByCondition(@Param("condition")Map condition);

    SysGrouprolePo getGrprlById(String grprlId);

    List<SysRolePo> listRolesBySysGrprlRolePo(SysGrouproleMapperPo grprl);

    void insertMapper(SysGrouproleMapperPo assignMentPo);

    void updateMapper(SysGrouproleMapperPo grprl);

    /**
     * Deletes the mappings for a group role id, while the next two methods delete one mapping
     * selected by an object or by two ids.
     */
    void deleteMappersByKey(String grprlId);

    void deleteMapperByGourprole(SysGrouproleMapperPo mapper);

    void deleteMapperById(String grprlId, String grprlId2);
}
