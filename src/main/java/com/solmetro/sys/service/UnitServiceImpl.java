/*
 * Organisation unit service. listUnit passes straight to the DAO, while filterUnit first limits
 * results to the units the operator may see. Add, delete and update follow one audit pattern:
 * result starts UNKNOWN, turns SUCCESS only after the DAO call, and the audit entry is written in
 * finally either way.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.StringUtils;
import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.comm.enu.YesNoFlag;
import com.solmetro.db.IPage;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysUnitPo;
import com.solmetro.sys.mapper.SysUnitDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * 功能：机构服务
 */
@Service
public class UnitServiceImpl implements UnitService
{
	@Autowired
	private SysUnitDao unitDao;
	@Autowired
	private AuditLogService logService;
	
	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.UnitService#listUnit(java.util.Map, com.solmetro.db.IPage)
	 */
	@Override
	public List<SysUnitPo> listUnit(Map<String, Object> map, IPage page)
			throws ServiceException {
		return unitDao.listUnit(map, page);
	}
	
	public List<SysUnitPo> filterUnit(Operator operator, HashMap<String,Object> map, IPage page){
		// SYS_TYPE must hold the exact name of a BizType constant, or valueOf throws
		// IllegalArgumentException; a missing or empty value leaves bt null, and null is what
		// getOperUnit receives.
		String st = (String)map.get("SYS_TYPE");
		BizType bt = null;
		
		if(!StringUtils.isEmpty(st)){
			bt = BizType.valueOf(st);
		}
		
		String operUnit = operator.getOperUnit(bt);
		// An operator with no units for this business type gets an empty list without any query
		// being run.
		if(operUnit == null || operUnit.length() == 0)
			return new ArrayList<SysUnitPo>();
		
		// The operator's unit string is converted with ',' as separator, and the array is stored
		// in the caller's own map under "unitsFilter" for the filtered query.
		String[] units = StringUtils.toArray(operUnit, ',');
		map.put("unitsFilter",units);

		
		return unitDao.listUnitFilter(map, page);
	}

	@Override
	public void addUnit(Operator oper,SysUnitPo unit) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			unit.setCrtUser(oper.getUserID());
			unit.setCrtTime(new Date());
			// A newly added unit is always marked as a leaf (YesNoFlag.YES).
			unit.setLeafFlag(YesNoFlag.YES.getValue());
			unitDao.insertUnit(unit);
			result = ExecuteResult.SUCCESS;
		}finally {
			logService.addAuditLog(oper, BizType.SYS, "addUnit", "增加机构", 
				unit.getUnitId(), FunctionType.INSERT, result);
		}
	}

	@Override
	public void delUnit(Operator oper,SysUnitPo unit) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			unitDao.deleteUnit(unit);
			result = ExecuteResult.SUCCESS;
		}finally {
			// The audit action name here is "deleteUnit", not the method name, so log searches
			// must use that key.
			logService.addAuditLog(oper, BizType.SYS, "deleteUnit", "删除机构", 
				unit.getUnitId(), FunctionType.DELETE, result);
		}
	}

	@Override
	public void updUnit(Operator oper,SysUnitPo unit) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			// Only the update user and time are stamped; creation fields are left as the bean
			// carries them.
			unit.setUpdUser(oper.getUserID());
			unit.setUpdTime(new Date());
			unitDao.updateUnit(unit);
			result = ExecuteResult.SUCCESS;
		}finally {
			logService.addAuditLog(oper, BizType.SYS, "updateUnit", "修改机构", 
				unit.getUnitId(), FunctionType.UPDATE, result);
		}
	}

}
