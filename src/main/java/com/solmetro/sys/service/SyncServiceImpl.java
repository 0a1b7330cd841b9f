/*
 * Keeps this server in step with shared state. syncAuthMeta asks the security metadata service to
 * reload its resource definitions. register publishes this machine's base info into a Redis hash
 * named by Constants.REDIS_REGISTER_MAP, one field per "ip:port". Registering again from the same
 * address and port overwrites that field, not adding a second entry.
 */
package com.solmetro.sys.service;

import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.service.BaseInfoService;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.security.SecurityMetadataService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/*
 * 功能：服务器同步服务
 */
@Service
public class SyncServiceImpl implements SyncService
{
	private static Logger logger = LoggerFactory.getLogger(SyncServiceImpl.class);
	
	@Autowired
	private SecurityMetadataService metadata;
	@Autowired
	private RedisTemplate<String, ?> redisTemplate;
	@Autowired
	private BaseInfoService baseInfoService;
	@Autowired
	private AuditLogService logService;
	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.SyncService#syncAuthMeta()
	 */
	@Override
	public void syncAuthMeta() {
		metadata.loadResourceDefine();
	}
	/* (non-Javadoc)
	 * @see com.solmetro.sys.service.SyncService#register()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void register() throws ServiceException {
		// The template's value type is a wildcard, so the hash view is cast to BaseInfoAppPo
		// values, hence the unchecked warning.
		HashOperations<String, String, BaseInfoAppPo> op = redisTemplate.opsForHash();
		try {
			BaseInfoAppPo baseInfo = baseInfoService.getBaseInfo();
			// The field key is the machine IP and service port joined by ":", so each running
			// instance owns exactly one entry in the hash.
			op.put(Constants.REDIS_REGISTER_MAP, 
			baseInfo.getMachineIp()+":"+baseInfo.getServicePort(), baseInfo);
			logger.info("Register machine ({}:{}) successfully.", baseInfo.getMachineIp() ,
					baseInfo.getServicePort());
		}catch(ServiceException e) {
			// The failure is logged here and then rethrown, so the caller still sees that
			// registration did not happen.
			logger.error("E0000",e );
			throw e;
		}
	}

}
