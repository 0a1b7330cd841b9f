/*
 * Spring service that maintains enum rows through SysEnumsDao, covering both item values and the
 * type rows that group them. Each write method sets result to UNKNOWN, calls the DAO, marks
 * SUCCESS, and writes an audit entry keyed by the row's autoId in a finally block. The insert and
 * update paths also stamp user and time. A failed write therefore still logs, with UNKNOWN, and
 * its exception propagates.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysEnums;
import com.solmetro.sys.mapper.SysEnumsDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EnumsServiceImpl implements EnumsService {
	@Autowired
	private SysEnumsDao sysEnumsDao;
	@Autowired
	private AuditLogService logService;
	@Override
	public List<SysEnums> listEnums(Map condition,IPage p) throws ServiceException {
		return sysEnumsDao.listSysEnums(condition,p);
	}

	@Override
	public void addEnums(Operator oper, SysEnums sysEnum) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		try{
			// Creation and update stamps are set together, so a new row starts with both.
			sysEnum.setCrtUser(oper.getUserID());
			sysEnum.setCrtTime(new Date());
			sysEnum.setUpdUser(oper.getUserID());
			sysEnum.setUpdTime(new Date());
			sysEnumsDao.insertEnums(sysEnum);
			result=ExecuteResult.SUCCESS;
		}finally{
			// autoId is read after the insert, so it holds whatever value the object carries once
			// the DAO call returns.
			logService.addAuditLog(oper, BizType.SYS, "addEnums", "新增枚举值", sysEnum.getAutoId(), FunctionType.INSERT, result);
		}
	}

	@Override
	public void delEnums(Operator operator, SysEnums sysEnum) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		try{
			sysEnumsDao.deleteEnums(sysEnum);
			
			result=ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(operator,BizType.SYS,"delEnums", "删除枚举值", sysEnum.getAutoId(), FunctionType.DELETE, result);
		}
		
	}

	@Override
	public void updEnums(Operator oper, SysEnums sysEnum) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		try{
			// Only the update stamps change here; the creation fields stay as the caller's object
			// holds them.
			sysEnum.setUpdTime(new Date());
			sysEnum.setUpdUser(oper.getUserID());
			sysEnumsDao.updateEnums(sysEnum);
			result=ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(oper, BizType.SYS, "updEnums", "更新枚举值", sysEnum.getAutoId(), FunctionType.UPDATE, result);
		}
	}

	@Override
	public List<SysEnums> getListEnumParent() {
		return sysEnumsDao.getListEnumParent();
	}

	@Override
	public List<SysEnums> listParent(Map condition, IPage p) {
		return sysEnumsDao.listParentEnum(condition,p);
	}
	
	@Override
	public SysEnums getEnum(Operator oper,SysEnums enums) {
		return sysEnumsDao.getEnumByPrimaryKey(enums);
	}

	@Override
	public void addEnumType(Operator operator, SysEnums sysEnum) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		// The duplicate check runs before the try, so an exception from this lookup is not
		// audited. The E0011 rejection below is audited, with result UNKNOWN.
		SysEnums queryenums = sysEnumsDao.getEnumByPrimaryKey(sysEnum);
		try{
			if (queryenums!=null){
				throw new ServiceException("E0011","此系统已经存在对应的枚举值");
			}
			sysEnum.setCrtUser(operator.getUserID());
			sysEnum.setCrtTime(new Date());
			// A type row is stored with a blank enum id, a blank value and sequence "0".
			sysEnum.setEnumId("");
			sysEnum.setEnumValue("");
			sysEnum.setSeqId("0");
			sysEnumsDao.insertEnums(sysEnum);
			result=ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(operator,BizType.SYS,"addEnumType", "新增枚举名", sysEnum.getAutoId(), FunctionType.INSERT, result);
		}
		
	}



	@Override
	public void updateEnumType(Operator operator, SysEnums enums) throws ServiceException{
		ExecuteResult result=ExecuteResult.UNKNOWN;
		try{
			enums.setUpdTime(new Date());
			enums.setUpdUser(operator.getUserID());
			sysEnumsDao.updateEnumType(enums);		
			result=ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(operator,BizType.SYS,"updateEnumType", "修改枚举名", enums.getAutoId(), FunctionType.UPDATE, result);
		}
	}

	@Override
	public void delEnumsByType(Operator operator, SysEnums enums) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		try{
			// Fetches every row matching enums and deletes them one by one; an empty match still
			// logs SUCCESS.
			List<SysEnums> enumsList = sysEnumsDao.listEnumsByObj(enums);
			for (SysEnums en : enumsList){
				sysEnumsDao.deleteEnums(en);
			}
			result=ExecuteResult.SUCCESS;
		}finally{
			logService.addAuditLog(operator,BizType.SYS,"delEnumsByType", "删除枚举名", enums.getAutoId(), FunctionType.DELETE, result);
		}
	}

}
