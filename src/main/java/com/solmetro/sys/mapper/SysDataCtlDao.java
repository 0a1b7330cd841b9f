/*
 * Data access for data control records: lists units and sub-units matching an example unit, lists
 * every record for a role id, and inserts, updates or deletes records.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.SysDataCtlPo;
import com.solmetro.sys.bean.SysDataCtlUnitPo;

import java.util.List;

public interface SysDataCtlDao {

    List<SysDataCtlUnitPo> list(SysDataCtlUnitPo unitPo);

    int insert(SysDataCtlPo dataCtlPo);

    int delete(SysDataCtlPo dataCtlPo);

    int update(SysDataCtlPo dataCtlPo);

    List<SysDataCtlUnitPo> listSub(SysDataCtlUnitPo unitPo);

    List<SysDataCtlPo> listAll(String roleId);
}
