/*
 * Lists online users from the logon records, and forces a user off by deleting their Spring
 * Session entries in Redis and marking the logon record logged out.
 */
package com.solmetro.monitor.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.IPage;
import com.solmetro.monitor.bean.OnlineUserPo;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.SpringContextUtil;
import com.solmetro.sys.bean.Operator;
import com.solmetro.sys.mapper.SysLogonInfoDao;
import com.solmetro.sys.service.AuditLogService;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 
 * <p>在线用户服务</p>
 * <p>OnlineServiceImpl.java</p>
 */

@Service
public class OnlineServiceImpl implements OnlineService {
	private static Logger logger = LoggerFactory.getLogger(OnlineServiceImpl.class);

	@Autowired
	private SysLogonInfoDao infoDao;
	
	@Autowired
	private AuditLogService logService;

	@Override
	public List<OnlineUserPo> getOnlineUser(Operator operator,
			HashMap condition, IPage page) throws ServiceException {
		// Starts as UNKNOWN and becomes SUCCESS or FAIL; the finally block audits whichever value
		// it holds, so failed queries are audited too.
		ExecuteResult result = ExecuteResult.UNKNOWN;
		
		try {
			List<OnlineUserPo> ret = infoDao.listOnlineUser(condition, page);
			
			result = ExecuteResult.SUCCESS;
			
			return ret;
		}catch(Exception e){
			result = ExecuteResult.FAIL;
			
			logger.error(e.getMessage(), e);
			// Any DAO error is rethrown as a ServiceException with code E0000 and the original
			// message.
			throw new ServiceException("E0000", e.getMessage());
		}finally {
			// 添加审计记录
			logService.addAuditLog(operator, BizType.SYS, "listLogonUser", "在线用户查询", "", FunctionType.QUERY, result);
		}
	}

	@Override
	public boolean forceLogOut(Operator operator, OnlineUserPo user) throws ServiceException {
		try {
			// 退出登出
			RedisTemplate redisTemplate = (RedisTemplate) SpringContextUtil.getBeanById("redisTemplate");
			
			// 退出登出
			String key = "spring:session:sessions:" + user.getSessionId();
			// Both the session key and its expiry key are removed, each keyed by the user's
			// session id.
			String expiresKey = "spring:session:sessions:expires:" + user.getSessionId();
			redisTemplate.delete(key);
			redisTemplate.delete(expiresKey);
			// Runs after the Redis deletes, so if this update fails the session is already gone
			// yet false is returned.
			infoDao.updateLogout(user);
		} catch (Exception e) {
			logger.error("E0000", e);
			
			return false;
		}

		return true;
	}

}
