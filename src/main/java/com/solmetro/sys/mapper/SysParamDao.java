/*
 * MyBatis mapper for system parameters. It pages through parameters with a condition map and an
 * IPage, inserts, deletes or updates them, and looks them up by rank together with an id or an id
 * prefix.
 */
package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.SysParamPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 系统参数表相关数据操作
 */
public interface SysParamDao {
	
	List<SysParamPo> listParams(@Param(value="condition")Map condition,@Param(value="page")IPage page);
	
	void insertParam(SysParamPo param);
	
	void deleteParam(SysParamPo param);
	
	void updateParam(SysParamPo param);
	
	/**
	 * Rank and id are bound as rank and paraid, so a single parameter is identified by both
	 * together.
	 */
	SysParamPo getParamByKey(@Param("rank")String rank, @Param("paraid")String paraid);
	
	/**
	 * 获取指定前缀的参数列表
	 * 例如：getParams("SYS", "HOMEPAGE_")会获取所有参数ID以HOMEPAGE_开头的参数
	 * @param rank
	 * @param prefix
	 * @return
	 */
	List<SysParamPo> getParams(@Param("rank")String rank, @Param("prefix")String prefix);
}
