/*
 * MyBatis mapper for units. Two paged queries take the same condition map and IPage, one for a
 * plain listing and one for a filtered listing, and further methods insert, delete or update
 * units.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysUnitPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysUnitDao {

    List<SysUnitPo> listUnit(@Param("condition") Map<String, Object> condition, @Param("page") IPage page);

    List<SysUnitPo> listUnitFilter(@Param("condition") Map<String, Object> condition, @Param("page") IPage page);

    void insertUnit(SysUnitPo unit);

    void deleteUnit(SysUnitPo unit);

    void updateUnit(SysUnitPo unit);
}
