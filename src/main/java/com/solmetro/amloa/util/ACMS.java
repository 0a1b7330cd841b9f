/*
 * Reads parameters from the dynamic configuration platform through DynamicConfigLoader:
 * getParameter returns the value for a given path, and getFss_Server reads the fixed FSS server
 * key and logs the value.
 */
package com.solmetro.amloa.util;

import com.bill99.inf.acms.client.DynamicConfigLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 参数化平台的参数读取
 */
public class ACMS {
	private static Logger LOG = LoggerFactory.getLogger(ACMS.class);

	/**
	 * 获取配置的参数
	 * @return String
	 */
	public static String getParameter(String path) {
		return DynamicConfigLoader.get(path);
	}

	public void ACMS() {
		LOG.info(".....参数化平台初始化.....");
	}

	/*
	 * 获取 Fss 服务器地址
	 */
	public static String getFss_Server() {
		LOG.info(".....参数化平台.....getFss_Server()");
		String value = DynamicConfigLoader.get("inf.fss.client.servers");

		LOG.info("#########   Fss_Server地址 ： " + value);
		return value;
	}

}
