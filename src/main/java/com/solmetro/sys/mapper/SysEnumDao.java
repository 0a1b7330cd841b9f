/*
 * Loads enum entries for a system code and an enum type, both bound by name for the mapped query.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.SysEnumPo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SysEnumDao {
	List<SysEnumPo> getEnumById(@Param(value = "sysCode") String sysCode, @Param(value = "enumType") String enumType);
}
