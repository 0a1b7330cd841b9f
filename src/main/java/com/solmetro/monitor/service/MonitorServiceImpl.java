/*
 * Polls every registered application node over HTTP for its machine information, and can ask a
 * node to resynchronise its auth data. Nodes come from a Redis hash whose values are BaseInfoAppPo
 * records. Each request builds its URL from that record's IP, service port and context path, opens
 * a fresh client, parses the JSON reply with Jackson and shuts the client down in finally.
 * Per-node failures are logged and become null or false.
 */
package com.solmetro.monitor.service;

import com.solmetro.comm.web.WebPageResult;
import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.Operator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 监控
 * <p>MonitorServiceImpl.java</p>
 */

@Service
public class MonitorServiceImpl implements MonitorService {

	private static Logger logger = LoggerFactory.getLogger(MonitorServiceImpl.class);

    @Autowired
	private RedisTemplate<String, ?> redisTemplate;

	@Override
	public List<MachineInfo> getMachineInfos(Operator oper) throws ServiceException {
		ArrayList<BaseInfoAppPo> machs = getMachines();
		ArrayList<MachineInfo> ret = new ArrayList<MachineInfo>();
		MachineInfo mp = null;
		
		// Nodes whose query returns null are left out, so the list can be shorter than the
		// registry or empty.
		for(BaseInfoAppPo po : machs) {
			mp = this.getMachineInfo(po);
			
			if(mp!=null) {
				ret.add(mp);
			}
		}
		
		return ret;
	}

	private MachineInfo getMachineInfo(BaseInfoAppPo po) {
		DefaultHttpClient client = new DefaultHttpClient();
		
		// The path suffix is appended straight after the context path, so port 8080 and context
		// path /app give the machine IP, then :8080/app, then the constant.
		HttpGet httpGet = new HttpGet("http://" + po.getMachineIp() + ":" + po.getServicePort() + po.getContextPath() + Constants.URL_MONITOR_MACHINE);
		logger.debug("monitor url={}", httpGet.getRequestLine());

		String content = null;

		try {
			HttpResponse httpResponse = client.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			logger.debug("monitor status={}", httpResponse.getStatusLine());

			if (entity == null) {
				return null;
			}

			ObjectMapper om = new ObjectMapper();

			content = EntityUtils.toString(entity);

			MachineInfo result = om.readValue(content, MachineInfo.class);
			
			// The node's own baseInfo in the reply is replaced by the registry record used to
			// reach it.
			result.setBaseInfo(po);

			return result;
		} catch (JsonParseException je) {
			// On unparsable JSON the raw body is logged instead of the stack trace.
			logger.error("get info string{}", content);
		} catch (Exception e) {
			logger.error("get info failed", e);
		} finally {
			// The client is created per call, so its connection manager is shut down on every exit
			// path.
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	private ArrayList<BaseInfoAppPo> getMachines() {
		HashOperations<String, String, ?> op = redisTemplate.opsForHash();
		
		// Hash keys are ignored; only the values are used, each cast to BaseInfoAppPo.
		Map<String, ?> map = op.entries(Constants.REDIS_REGISTER_MAP);
		
		ArrayList<BaseInfoAppPo> ret = new ArrayList<BaseInfoAppPo>();
		
		for(Object bp : map.values()) {
			ret.add((BaseInfoAppPo)bp);
		}
		
		return ret;
	}

	@Override
	public boolean refreshCache(Operator operator, BaseInfoAppPo po) {
		DefaultHttpClient client = new DefaultHttpClient();
		
		// Targets the /js/sync/auth endpoint that SyncController serves on the node.
		HttpGet httpGet = new HttpGet("http://" + po.getMachineIp() + ":" + po.getServicePort() + po.getContextPath() + "/js/sync/auth");
		logger.info("sync url={}", httpGet.getRequestLine());

		String content = null;

		try {
			HttpResponse httpResponse = client.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();
			logger.debug("sync status={}", httpResponse.getStatusLine());

			if (entity == null) {
				return false;
			}

			ObjectMapper om = new ObjectMapper();

			content = EntityUtils.toString(entity);

			WebPageResult result = om.readValue(content, WebPageResult.class);

			// Succeeds only when the reply carries retcode I0000, the code SyncController sets
			// after syncing; any other code, an empty body or an error yields false.
			if(result!=null && "I0000".equals(result.getRetcode())) {
				return true;
			}
		} catch (JsonParseException je) {
			logger.error("sync info string{}", content);
		} catch (Exception e) {
			logger.error("sync failed", e);
		} finally {
			httpGet.releaseConnection();
			client.getConnectionManager().shutdown();
		}
		
		return false;
	}

}
