/*
 * Stand-in for the client of the external parameter platform, which no registry serves. It answers
 * from a local properties file: the path in the system property "acms.config", else
 * acms.properties on the classpath.
 */
package com.bill99.inf.acms.client;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class DynamicConfigLoader {

	/**
	 * The value of the key, or null where the file lacks it.
	 */
	public static String get(String key) {
		Properties props = new Properties();
		String path = System.getProperty("acms.config");
		try {
			InputStream in = path != null ? new FileInputStream(path)
					: DynamicConfigLoader.class.getClassLoader().getResourceAsStream("acms.properties");
			if (in != null) {
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the parameters of " + path, e);
		}
		return props.getProperty(key);
	}
}
