package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.sys.bean.Operator;

/**
 * Writes the audit log of the services. Implemented by AuditLogServiceImpl.
 */
public interface AuditLogService {
	void addAuditLog(Operator oper, BizType sysCode, String funcCode, String funcName, String content,
			FunctionType funcType, ExecuteResult result);
}
