package com.solmetro.comm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 属性管理类，加载所有的properties,进行属性的管理
 */
public class ResourceManager {
	private static volatile ResourceManager instance;
	private ArrayList<ResourceBundle> resources;

	private ResourceManager() {
	}

	/***
	 * 读取配置文件的参数
	 */
	private void init() {
		try {
			resources = new ArrayList<ResourceBundle>();
			MsgConfig mc = (MsgConfig) ConfigFactory.getConfig(MsgConfig.class);
			for (String file : mc.getFiles()) {
				try {
					ResourceBundle rb = ResourceBundle.getBundle(file);
					resources.add(rb);
				} catch (MissingResourceException e) {
					// a bundle that cannot be found is skipped; the others still answer
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取字符串
	 * @param key
	 * @return String
	 */
	public static String getString(String key) {
		ResourceManager rmgr = getInstance();
		String val = null;
		// Bundles are searched in MsgConfig order. A missing key moves on to the next bundle, and
		// null is returned when no bundle has it.
		for (ResourceBundle rb : rmgr.resources) {
			try {
				if ((val = rb.getString(key)) == null) {
					continue;
				} else {
					return val;
				}
			} catch (MissingResourceException e) {
				continue;
			}
		}
		return null;
	}

	/**
	 * 获取参数化的字符串
	 * @param key
	 * @param param
	 * @return String
	 */
	public static String getString(String key,Object ...param) {
		String format = getString(key);
		// An unknown key returns null without formatting.
		if (format == null) {
			return format;
		}
		return MessageFormat.format(format, param);
	}

	/**
	 * 获取 ResourceManager实例(初始化)
	 * @return ResourceManager
	 */
	public static ResourceManager getInstance() {
		// The instance is created and filled under the class lock, so init runs at most once, and
		// it is published only once filled.
		if (instance == null) {
			synchronized (ResourceManager.class) {
				if (instance == null) {
					ResourceManager rm = new ResourceManager();
					rm.init();
					instance = rm;
				}
			}
		}
		return instance;
	}
}
