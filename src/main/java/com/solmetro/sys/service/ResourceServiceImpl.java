/*
 * Maintains resource definitions. Each write sets the operator and time fields before the DAO
 * call, then logs resType/resCode as the audit detail in a finally block. The logged result stays
 * UNKNOWN if the DAO throws anything other than a duplicate key, and becomes SUCCESS when the call
 * returns.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysResource;
import com.solmetro.sys.mapper.SysResourceDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class ResourceServiceImpl implements ResourceService {
	@Autowired
	private SysResourceDao sysResourceDao;
	@Autowired
	private AuditLogService logService;
	/**
	 * Paging is left to the DAO, which receives the IPage as given.
	 */
	public List<SysResource> listFuncRes(Map condition, IPage p) throws ServiceException {
		return this.sysResourceDao.listFuncRes(condition, p);
	}

	@Override
	public void addFuncRes(Operator oper, SysResource funcRes) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			funcRes.setCrtUser(oper.getUserID());
			funcRes.setCrtTime(new Date());
			// A new record starts with its update time and user equal to its creation time and
			// user.
			funcRes.setUpdTime(funcRes.getCrtTime());
			funcRes.setUpdUser(oper.getUserID());
			this.sysResourceDao.insertFuncRes(funcRes);
			result = ExecuteResult.SUCCESS;
		}catch(DuplicateKeyException e){
			result = ExecuteResult.FAIL;
			throw new ServiceException("E0011","资源编码["+funcRes.getResCode()+"]已存在");
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "addResource", "新增资源定义", 
					funcRes.getResType()+"/"+funcRes.getResCode(), 
					FunctionType.INSERT, result);
		}
	}

	@Override
	public void delFuncRes(Operator oper, SysResource funcRes) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			// A delete sets no fields on the record; only the log entry records the operator.
			this.sysResourceDao.deleteFuncRes(funcRes);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "delResource", "删除资源定义", 
					funcRes.getResType()+"/"+funcRes.getResCode(), 
					FunctionType.DELETE, result);
		}
	}

	@Override
	public void updFuncRes(Operator oper, SysResource funcRes) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			// Only the update user and time are refreshed; the creation fields are left as the
			// caller supplied them.
			funcRes.setUpdTime(new Date());
			funcRes.setUpdUser(oper.getUserID());
			this.sysResourceDao.updateFuncRes(funcRes);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "updateResource", "更新资源定义", 
					funcRes.getResType()+"/"+funcRes.getResCode(), 
					FunctionType.UPDATE, result);
		}
	}

}
