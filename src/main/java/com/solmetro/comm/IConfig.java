/*
 * Receives the Properties that ConfigFactory loads for a configuration object.
 */
package com.solmetro.comm;

import java.util.Properties;

/*
 * 配置信息读取的接口类
 */
public interface IConfig {
	void loadProps(Properties props);
}
