/*
 * Builds IConfig objects from a properties file and caches one per configuration class and file
 * path, so later calls get the same object. getConfig creates the object by reflection, then has
 * fillProps load the file from disk or, failing that, from the classpath, and pass the Properties
 * to the object's loadProps. saveConfig writes an IWriteConfig's properties back into a file. It
 * keeps comment lines and unrelated entries where they are and appends keys the file did not have.
 */
package com.solmetro.comm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:项目中的配置内容管理类,缓存已加载的配置对象，防止对象重复创建，影响效率
 * @Chinese Meaning: 通过配置文件类型来获取instance对象 
 */
public class ConfigFactory {
	private static Logger logger = LoggerFactory.getLogger(ConfigFactory.class);

	/**
	 * Cache keyed by class name joined to file path; the concurrent map lets readers skip the lock
	 * once an entry exists.
	 */
	private static Map<String, IConfig> configs = new ConcurrentHashMap<String, IConfig>();
	
	/**配置文件名称***/
	public static String PROP_FILE;
	
	private ConfigFactory() {
	}

	public static boolean DEBUG=true;
	
	
	
	/**
	 * 获取配置接口指定的配置信息
	 *
	 * @param configClass
	 * @return Config
	 * @throws RuntimeException
	 */
	public static IConfig getConfig(Class<? extends IConfig> configClass) {
		// The path is read from the PROP_FILE system property on every call, with
		// config/file/project.properties as the fallback, and is stored in the public static field
		// before use.
		PROP_FILE = System.getProperty("PROP_FILE","config/file/project.properties");
		return getConfig(configClass, PROP_FILE);
	}

	/**
	 * 获取配置文件指定的配置信息 
	 * @param configClass
	 * @param file
	 * @return Config
	 * @throws RuntimeException 
	 */
	public static IConfig getConfig(Class<? extends IConfig> configClass, String file) {
		String errorMsg = "Load config failed.Configuration class ["
		+ configClass.getName() + "] content file[" 
		+ file + "] or set -DPROP_FILE in environment";
		if (configClass == null || file == null) {
			throw new RuntimeException(errorMsg);
		}
		
		//如果之前没有读取过该文件
		IConfig config = null;
		// Example: FTPConfig with the default file gives the key
		// com.solmetro.comm.FTPConfigconfig/file/project.properties, so the same class read from
		// another file gets its own object.
		String key = configClass.getName() + file;
		config = configs.get(key);
		if(null == config){
			// Double-checked lookup: the second get under the lock stops two threads that both
			// missed from creating and loading the same configuration twice.
			synchronized (configs) {
				//二次读取检查
				config = configs.get(key);
				if (config != null) {
					return config;
				}
				try {
					//生成新的IConfig对象
					config = configClass.newInstance();
					//从配置文件中读取必要的配置参数，以备使用
					fillProps(config, file);  
				// Only a fully loaded object is cached; if creation or loading throws, nothing is
				// stored and the next call tries again.
				configs.put(key, config);
				return config;
				} catch (Exception e) {
					logger.error(errorMsg, e);
					// The cause is logged here but is not chained into the thrown
					// RuntimeException, which carries only the message.
					throw new RuntimeException(errorMsg);
				}
			}
		}
		
		return config;
	}

	public static void saveConfig(IWriteConfig config, String filepath) {
		if (config == null) {
			return;
		}
		File file = new File(filepath);
		if (!file.exists()) {
			FileUtils.createFilePath(filepath);
		}
		Properties p = config.getSaveProps();
		if (p == null) {
			return;
		}
		String sepChar = System.getProperty("line.separator", "\n");
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(filepath));
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed, so indentation is not kept; comment lines are copied
				// unchanged.
				if (line.startsWith("#")) {// 注释行
					sb.append(line).append(sepChar);
					continue;
				}
				int idx = line.indexOf('=');
				// idx > 0 requires a non-empty key before '='; a line starting with '=' or without
				// one is copied as it is.
				if (idx > 0) {
					String key = line.substring(0, idx).trim();
					if (p.containsKey(key)) {
						sb.append(key).append('=').append(p.getProperty(key)).append(sepChar);
						// Each written key is removed from p, changing it in place, so p ends up
						// holding only keys absent from the file. The loop below appends those.
						// Example: file a=1, b=2 with props b=9, c=3 gives a=1, b=9, c=3.
						p.remove(key);
					} else {
						sb.append(line).append(sepChar);
					}
				} else {
					sb.append(line).append(sepChar);
				}
			}
			for (Object key : p.keySet()) {
				sb.append(key).append('=').append(p.get(key)).append(sepChar);
			}
			// The rebuilt text replaces the file content in one write, after the whole file has
			// been read.
			FileUtils.saveFileContent(filepath, sb.toString().getBytes(), false);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			FileUtils.quietClose(reader);
		}
	}
	
	/**
	 * 读取配置文件中的所有内容，存入 props 的  key-value对
	 * @param config
	 * @param filepath
	 * @throws Exception 
	 */
	private static void fillProps(IConfig config, String filepath) throws Exception {
		File file = new File(filepath);
		InputStream ins=null;
		// A path that is not an existing regular file is looked up as a classpath resource
		// instead, so a bundled file works when none is on disk.
		if(!file.exists()||!file.isFile()){
			ins = ConfigFactory.class.getClassLoader().getResourceAsStream(filepath);
			if (ins == null) {
				throw new RuntimeException("Properties file [" + filepath + "] not found");
			}
		}else{
			ins=new FileInputStream(file);
		}
		
		Properties prop = new Properties();
		try {
			prop.load(ins);
			// The stream is closed in finally whether load or loadProps fails, and that exception
			// then reaches getConfig.
			config.loadProps(prop);
		} finally {
			if (ins!=null) {
				ins.close();
			}
		}
	}
	
	public static String getRunDir(){
		// An empty path resolves against the working directory, so this returns the directory the
		// JVM runs in.
		File f = new File("");
		return f.getAbsolutePath();
	}

}
