package com.solmetro.sys.mapper;

import com.solmetro.db.IPage;
import com.solmetro.sys.bean.AuditLogPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 操作记录表相关数据操作
 */
public interface AuditLogDao {

	// 按条件分页查询日志
	List<AuditLogPo> listAuditLog(@Param("condition") Map<String, Object> condition, @Param("page") IPage page);

	// 登记一条数据
	void insert(AuditLogPo auditLog);
}
