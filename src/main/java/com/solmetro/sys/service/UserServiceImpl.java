/*
 * User service. It turns a user's roles into Spring Security authorities and loads a user together
 * with the password from the logon table. It lists staff after rewriting sort columns. Staff add,
 * delete and update follow the UNKNOWN/SUCCESS audit pattern in finally. On login it updates the
 * logon record and adds a short browser tag.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.comm.enu.YesNoFlag;
import com.solmetro.db.IPage;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.bean.SysLogonInfoPo;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.mapper.SysLogonInfoDao;
import com.solmetro.sys.mapper.SysRoleDao;
import com.solmetro.sys.mapper.SysUserDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Service;

/*
 * 功能：用户服务
 */
@Service
public class UserServiceImpl implements UserService
{
	@Autowired
	private SysRoleDao roleDao;
	@Autowired
	private SysUserDao userDao;
	@Autowired
	private SysLogonInfoDao logonDao;
	@Autowired
	private AuditLogService logService;
	
	/**
	 * Each role name becomes an authority prefixed "ROLE/", e.g. role "admin" gives "ROLE/admin";
	 * a user with no roles gets an empty collection.
	 */
	public Collection<GrantedAuthority> loadRoleAuthorities(String userId){
		List<String> roles = roleDao.getRoleByUser(userId);
		Collection<GrantedAuthority> ret = new ArrayList<GrantedAuthority>();
		for(String role : roles){
			SimpleGrantedAuthority sga = new SimpleGrantedAuthority("ROLE/" +role);
			ret.add(sga);
		}
		return ret; 
	}
	
	public SysUserPo getUserById(String userId){
		SysUserPo ret = userDao.getUserById(userId);
		
		// The password lives in the logon table, so it is only fetched when the user row exists;
		// an unknown id returns null.
		if(ret!=null) {
			String pw = logonDao.getPasswordById(userId);
			ret.setPassword(pw);
		}
		
		return ret;
		
	}

	@Override
	public List<SysUserPo> listStaff(Map<String, Object> map, IPage page) throws ServiceException {
		String orders = (String)map.get("orders");
		if(orders!=null){
			// Sort columns are qualified with the "S." alias, e.g. "upd_time desc" becomes
			// "S.upd_time desc"; replace changes every occurrence in the string.
			orders = orders.replace("upd_user", "S.upd_user");
			orders = orders.replace("upd_time", "S.upd_time");
			map.put("orders", orders);
		}
		return userDao.listStaff(map, page);
	}

	@Override
	public void addStaff(Operator oper,SysUserPo staff) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			//执行业务动作
			staff.setCrtTime(new Date());
			//增加人员信息
			userDao.insertStaff(staff);
			//增加登录信息
			SysLogonInfoPo logonInfo = new SysLogonInfoPo();
			// Account and password expiry are both set to the creation moment.
			logonInfo.setAccExpireTime(new Date());
			logonInfo.setFailLogonCount(0);
			logonInfo.setLockFlag(YesNoFlag.NO.getValue());
			// The logon id is the staff id, so the login and the staff record share one key.
			logonInfo.setLogonId(staff.getStaffId());
			// New logons start unlocked, valid, with zero failures, a limit of 10 failed attempts,
			// a 180-day password period and Constants.INIT_PASSWORD.
			logonInfo.setMaxFailCount(10);
			logonInfo.setPassword(Constants.INIT_PASSWORD);
			logonInfo.setPwdExpireDays(180);
			logonInfo.setPwdExpireTime(new Date());
			logonInfo.setStaffId(staff.getStaffId());
			logonInfo.setValidFlag(YesNoFlag.YES.getValue());
			// The logon record is written after the staff row, and both calls sit in one try, so
			// either failure leaves the audit result UNKNOWN.
			logonDao.saveSysLongonInfo(logonInfo);
			result = ExecuteResult.SUCCESS;
		}finally {
			logService.addAuditLog(oper, BizType.SYS, "addStaff", "增加用户", 
				staff.getStaffId(), FunctionType.INSERT, result);
		}
		
	}

	@Override
	public void delStaff(Operator oper,SysUserPo staff) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			userDao.deleteStaff(staff);
			result = ExecuteResult.SUCCESS;
		}finally {
			logService.addAuditLog(oper, BizType.SYS, "deleteStaff", "删除用户", 
				staff.getStaffId(), FunctionType.DELETE, result);
		}
	}

	@Override
	public void updStaff(Operator oper,SysUserPo staff) throws ServiceException {
		ExecuteResult result = ExecuteResult.UNKNOWN;
		try {
			staff.setUpdTime(new Date());
			staff.setUpdUser(oper.getUserID());
			userDao.updateStaff(staff);
			result = ExecuteResult.SUCCESS;
		}finally {
			logService.addAuditLog(oper, BizType.SYS, "updateStaff", "修改用户", 
				staff.getStaffId(), FunctionType.UPDATE, result);
		}
	}

	public void updateLogonInfo(LogonInfo logonInfo,String sessionId, String userAgent) throws ServiceException {
		try {
			Operator operator = logonInfo.getOperator();
			
			SysLogonInfoPo syslogonInfo = new SysLogonInfoPo();
			// Only the login-related columns are filled in, keyed by staff id; the failure count
			// is reset to zero on each recorded login.
			syslogonInfo.setStaffId(operator.getUserID());
			syslogonInfo.setLogonId(syslogonInfo.getStaffId());
			syslogonInfo.setFailLogonCount(0);
			syslogonInfo.setLastLogonIp(operator.getIpAddress());
			syslogonInfo.setLastLogonTime(new Date());
			syslogonInfo.setSessionId(sessionId);
			syslogonInfo.setUserAgent(fetchInfo(userAgent));
			logonDao.updateSysLogonInfo(syslogonInfo);
		}finally{
			// The login audit entry always carries ExecuteResult.SUCCESS and the detail "登录用户"
			// plus user id "/" user name.
			logService.addAuditLog(logonInfo.getOperator(), BizType.SYS, 
					"LOGON", "用户登录", "登录用户" + logonInfo.getOperator().getUserID() + "/" +
					logonInfo.getOperator().getUserName(), FunctionType.NORMAL, ExecuteResult.SUCCESS);
		}
	}

	/**
	 * Reduces a User-Agent to a short browser tag. For "…; MSIE x.y; …" it takes the text from
	 * after "MSIE " up to the next ';', giving "MSIE/x.y". Firefox gets a ';' appended so a
	 * trailing version still has an end mark: "… Firefox/x.y" gives "Firefox/x.y". Chrome's
	 * version ends at the next space, so "Chrome/x.y Safari/…" gives "Chrome/x.y". The checks use
	 * >0, so a name at position 0 is not matched and falls through to "UNKNOWN".
	 */
	private String fetchInfo(String userAgent) {
		if(userAgent.indexOf("MSIE ")>0) {
			int sidx = userAgent.indexOf("MSIE");
			int eidx = userAgent.indexOf(';', sidx+1);
			return "MSIE/"+userAgent.substring(sidx+5,eidx);
		}else if(userAgent.indexOf("Firefox")>0) {
			userAgent +=";";
			int sidx = userAgent.indexOf("Firefox");
			int eidx = userAgent.indexOf(';', sidx+1);
			return "Firefox"+userAgent.substring(sidx+7,eidx);
		}else if(userAgent.indexOf("Chrome")>0) {
			int sidx = userAgent.indexOf("Chrome");
			int eidx = userAgent.indexOf(' ', sidx+1);
			return "Chrome"+userAgent.substring(sidx+6,eidx);
		}
		return "UNKNOWN";
	}

	/**
	 * Passes the lookup straight to the logon DAO.
	 */
	public SysLogonInfoPo getLogInfoByLogId(String user) {
		return logonDao.getLogInfoByLogId(user);
	}

	
}
