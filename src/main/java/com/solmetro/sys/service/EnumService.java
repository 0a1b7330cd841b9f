/*
 * Returns the items of one enum as id and value pairs.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.bean.SysEnumPo;
import java.util.List;

/**
 * Implemented by EnumServiceImpl.
 */
public interface EnumService {
	List<SysEnumPo> getEnum(String enumId);
}
