/*
 * Reads and maintains system parameters through the parameter DAO. Lookups treat a null system
 * code as SYS and pass the enum's name to the DAO as a string. Each write sets the operator and
 * time fields on the record, calls the DAO, and writes an audit entry in a finally block. The log
 * therefore shows UNKNOWN when the DAO throws and SUCCESS otherwise, and any exception still
 * reaches the caller.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysParamPo;
import com.solmetro.sys.mapper.SysParamDao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParamServiceImpl implements ParamService {
	@Autowired
	private SysParamDao paramDao;
	@Autowired
	private AuditLogService logService;
	/**
	 * 获取字典
	 * @param sysCode 所属系统编码
	 * @param paraId 字典项Id
	 */
	@Override
	public SysParamPo getParam(BizType sysCode,String paraId)
			throws ServiceException {
		//sysCode若为空，默认配置sysCode为SYS使用公共参数
		if(sysCode==null){
			// A null code falls back to the shared SYS parameters.
			sysCode = BizType.SYS;
		}
		return this.paramDao.getParamByKey(sysCode.name(), paraId);
	}
	
	/**
	 * 参数分页查询
	 * @param condition 查询条件
	 * @param p 分页
	 */
	public List<SysParamPo> listParams(Map condition, IPage p) throws ServiceException{
		// Paging is left to the DAO, which receives the IPage as given.
		return this.paramDao.listParams(condition, p);
		
	};
	
	/**
	 * 添加参数
	 * @param oper operator
	 * @param param  参数
	 */
	public void addParam(Operator oper, SysParamPo param)throws ServiceException{
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			// Creation time and user are set before the insert so the stored row carries them; the
			// paraId is the audit detail.
			param.setCrtTime(new Date());
			param.setCrtUser(oper.getUserID());
			this.paramDao.insertParam(param);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "addParam", "增加参数", param.getParaId(), FunctionType.INSERT, result);
		}
	}
	
	/**
	 * 删除参数
	 * @param oper operator
	 * @param nparam  参数
	 */
	public void delParam(Operator oper, SysParamPo nparam)throws ServiceException{
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			// A delete sets no audit fields on the record itself; only the log entry records who
			// acted.
			this.paramDao.deleteParam(nparam);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "delParam", "删除参数", nparam.getParaId(), FunctionType.DELETE, result);
		}
	}

	/**
	 * 更新参数
	 * @param oper operator
	 * @param nparam  参数
	 */
	public void updParam(Operator oper, SysParamPo nparam)throws ServiceException{
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try{
			// The update user and time are refreshed on each update before the DAO call.
			nparam.setUpdUser(oper.getUserID());
			nparam.setUpdTime(new Date());
			this.paramDao.updateParam(nparam);
			result = ExecuteResult.SUCCESS;
		}finally{
			this.logService.addAuditLog(oper, BizType.SYS, "updateParam", "修改参数", nparam.getParaId(), FunctionType.UPDATE, result);
		}
	}

	/**
	 * 获得参数，根据模糊条件
	 * @param sysCode 所属系统编码
	 * @param prefix 字典项Id前缀
	 */
	@Override
	public List<SysParamPo> getParams(BizType sysCode,String prefix) throws ServiceException {
		//sysCode若为空，默认配置sysCode为SYS使用公共参数
		if(sysCode==null){
			sysCode = BizType.SYS;
		}
		// The DAO does the prefix match, scoped to the resolved system code.
		return this.paramDao.getParams(sysCode.name(), prefix);
	}
}
