/*
 * Builds one audit row from the operator and the call's system, function, content, type and
 * result, stamps it with the server clock and inserts it through AuditLogDao.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.sys.bean.AuditLogPo;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.mapper.AuditLogDao;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/*
 * 功能：审计日志服务，每次调用登记一条操作记录
 * The row is written in a transaction of its own, so it stays when the caller rolls back.
 */
@Service
public class AuditLogServiceImpl implements AuditLogService {
	@Autowired
	private AuditLogDao auditLogDao;

	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW,rollbackFor=Exception.class)
	public void addAuditLog(Operator oper, BizType sysCode, String funcCode, String funcName, String content,
			FunctionType funcType, ExecuteResult result) {
		AuditLogPo log = new AuditLogPo();
		// oper must not be null; its user id, name and ip address go into the row as returned.
		log.setUserId(oper.getUserID());
		log.setUserName(oper.getUserName());
		log.setIpAddress(oper.getIpAddress());
		// Enums are stored by name(), so renaming a BizType, FunctionType or ExecuteResult
		// constant changes what new rows hold; a null one throws NullPointerException and no row
		// is written.
		log.setSysCode(sysCode.name());
		log.setFuncCode(funcCode);
		log.setFuncName(funcName);
		log.setContent(content);
		log.setFuncType(funcType.name());
		log.setResult(result.name());
		// Taken from the JVM clock at the moment of the call.
		log.setLogTime(new Date());
		auditLogDao.insert(log);
	}
}
