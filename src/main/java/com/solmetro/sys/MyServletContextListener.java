/*
 * Registers this server instance in a shared Redis hash when the web application starts, and
 * removes it when the application stops. Both callbacks get the redisTemplate and BaseInfoService
 * beans from SpringContextUtil. Both build the same hash field from the machine IP and service
 * port under Constants.REDIS_REGISTER_MAP, so the field deleted on shutdown matches the one
 * written at startup.
 */
package com.solmetro.sys;

import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.service.BaseInfoService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;

public class MyServletContextListener implements ServletContextListener {
	
	private static Logger logger = LoggerFactory.getLogger(MyServletContextListener.class);

	@SuppressWarnings("rawtypes")
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		//注册机器
		RedisTemplate redisTemplate = (RedisTemplate)SpringContextUtil.getBeanById("redisTemplate");
		// A null lookup means Redis is not set up, so registration is skipped and startup does not
		// fail.
		if(redisTemplate == null){
			logger.info("Redis not configure.");
			return ;
		}
		BaseInfoService baseInfoService = SpringContextUtil.getBeanByClass(BaseInfoService.class);
		HashOperations<String,String,BaseInfoAppPo> op=redisTemplate.opsForHash();
		try {
			BaseInfoAppPo baseInfo = baseInfoService.getBaseInfo();
			// The field is the IP and port joined by a colon. The context path is logged but is
			// not part of the field, so a later put with the same IP and port replaces the earlier
			// entry.
			op.put(Constants.REDIS_REGISTER_MAP, baseInfo.getMachineIp()+":"+baseInfo.getServicePort(), baseInfo);
			logger.info("Register machine ({}:{}:{}) successfully.", baseInfo.getMachineIp(), baseInfo.getServicePort(), baseInfo.getContextPath());
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the application still starts, just without
			// registration.
			logger.error("E0000", e);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		//注销机器
		RedisTemplate redisTemplate = (RedisTemplate)SpringContextUtil.getBeanById("redisTemplate");
		if(redisTemplate == null){
			logger.info("Redis not configure.");
			return ;
		}

		BaseInfoService baseInfoService = SpringContextUtil.getBeanByClass(BaseInfoService.class);
		HashOperations<String,String,BaseInfoAppPo> op=redisTemplate.opsForHash();
		try {
			BaseInfoAppPo baseInfo = baseInfoService.getBaseInfo();
			String key = baseInfo.getMachineIp()+":"+baseInfo.getServicePort();
			op.delete(Constants.REDIS_REGISTER_MAP, key);
			logger.info("Unregister machine ({}:{}) successfully.", baseInfo.getMachineIp(), baseInfo.getServicePort());
		} catch (Exception e) {
			logger.error("E0000", e);
		}
	}

}
