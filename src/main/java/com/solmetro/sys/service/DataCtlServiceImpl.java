/*
 * Spring service that manages a staff member's data-access scope rows, grouped by system code.
 * save replaces the rows of one staff member and system in a single transaction and writes an
 * audit entry. The list methods pass conditions straight to SysDataCtlDao, and listAll folds the
 * rows into one comma-joined string per business type.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysDataCtlPo;
import com.solmetro.sys.bean.SysDataCtlUnitPo;
import com.solmetro.sys.mapper.SysDataCtlDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DataCtlServiceImpl implements DataCtlService {
	@Autowired
	private SysDataCtlDao dataCtlDao;
	@Autowired
	private AuditLogService logService;


	@Transactional(propagation= Propagation.REQUIRED,rollbackFor=Exception.class)
	@Override
	public int save(Operator operator, List<SysDataCtlPo> all,String staffId,String sysCode) throws ServiceException {
		ExecuteResult result=ExecuteResult.UNKNOWN;
		int dc=0;
		try{
			SysDataCtlPo dp=new SysDataCtlPo();
			dp.setStaffId(staffId);
			dp.setSysCode(sysCode);
			// Existing rows for this staff member and system are deleted first, so the inserts
			// replace them rather than add to them. rollbackFor=Exception undoes the delete if an
			// insert fails.
			dc=dataCtlDao.delete(dp);
			if (all.size()>0){
				all.get(0).setStaffId(staffId);
				for (SysDataCtlPo po:all){
					po.setStaffId(staffId);
					// Each row gets a fresh creation time, and its update time and update user
					// copy the creation values.
					po.setCrtTime(new Date());
					po.setCrtUser(operator.getUserID());
					po.setUpdTime(po.getCrtTime());
					po.setUpdUser(po.getCrtUser());
					dataCtlDao.insert(po);
				}
			}
			result=ExecuteResult.SUCCESS;
		}finally{
			// Runs even on failure, and then logs UNKNOWN. When the list is empty the reported
			// count is the number deleted: clearing 3 old rows logs 3, while the method returns 0.
			logService.addAuditLog(operator, BizType.SYS, "updateDataCtl", "更新访问数据范围", "共更新了"+(all.size()==0?dc:all.size())+"条记录", FunctionType.UPDATE, result);
		}
		return all.size();
	}

	@Override
	public List<SysDataCtlUnitPo> list(SysDataCtlUnitPo unitPo) throws ServiceException{
		return dataCtlDao.list(unitPo);
	}

	@Override
	public List<SysDataCtlUnitPo> listSub(SysDataCtlUnitPo unitPo) {
		return dataCtlDao.listSub(unitPo);
	}

	@Override
	public HashMap<BizType, String> listAll(String staffId) throws ServiceException {
		List<SysDataCtlPo> list=dataCtlDao.listAll(staffId);
		HashMap<BizType,String> ret=new HashMap<BizType,String>();
		for (SysDataCtlPo po:list){
			// valueOf throws IllegalArgumentException when sysCode is not a BizType name. Rows
			// SYS/A then SYS/B give SYS mapped to "A,B".
			BizType key=BizType.valueOf(po.getSysCode());
			if (ret.containsKey(key)){
				String val=ret.get(key);
				val+=","+po.getDataUnit();
				ret.put(key, val);
			}else{
				ret.put(key, po.getDataUnit());
			}
		}
		return ret;
	}
}
