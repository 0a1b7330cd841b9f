package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.ArcGrantModel;
import com.solmetro.sys.bean.ResGrantNodePo;
import com.solmetro.sys.bean.SysArcGrantPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 数据归档授权表相关数据操作
 *
 */
public interface SysArcGrantDao {

	/**
	 * 加载所有的归档授权控制数据
	 */
	List<ArcGrantModel> getAllGrant();

	/**
	 * 插入归档授权记录
	 *
	 * @param arcGrant
	 */
	int insert(SysArcGrantPo arcGrant);

	/**
	 * 更新归档授权记录
	 *
	 * @param arcGrant
	 */
	int update(SysArcGrantPo arcGrant);

	/**
	 * 获取归档授权相关信息
	 *
	 * @param arcGrant
	 */
	SysArcGrantPo getByKey(SysArcGrantPo arcGrant);

	/**
	 * 归档授权码维护-按角色加载授权信息
	 * @param conditon
	 */
	List<ResGrantNodePo> listByRole(@Param(value="condition") Map conditon);
}
