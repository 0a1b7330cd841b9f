/*
 * Runs an external FTP client as an operating system process to download or upload one file,
 * building the command line from FTPConfig. Each transfer runs the command up to repeatCount times
 * and stops at the first run whose output contains a line reading 1. A configuration load failure
 * is logged and yields null, which the transfers check with ObjectUtil.isEmpty before running
 * anything.
 */
package com.solmetro.comm;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ftp 上传下载
 */
public class FTPUtils {
	private static Logger logger = LoggerFactory.getLogger(FTPUtils.class);
	

	/**
	 * 下载文件
	 * @param fpath
	 * @param fname
	 * @return
	 */
	public static boolean downLoadFile(String fpath, String fname) {
		FTPConfig config = getConfig(fpath, fname);
		if (ObjectUtil.isEmpty(config)) {
			return false;
		}
		// Example: easyftpcli /bin/ftpcli and downParam -d with fpath /data and fname a.txt give
		// "/bin/ftpcli -d /data a.txt"; Runtime.exec splits this on whitespace, so a path
		// containing spaces becomes several arguments.
		String strexec = config.easyftpcli + " "
				+ config.downParam+" " + fpath+" "+fname;
		boolean ret = false;
		// With repeatCount zero or less the loop never runs and the result is false.
		for (int i = 0; i < config.repeatCount; i++) {
			if(executeFtpCmd(strexec)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 上传文件
	 * @param fpath
	 * @param fname
	 * @return
	 */
	public static boolean uploadFile(String fpath, String fname) {
		FTPConfig config = getConfig(fpath, fname);
		if (ObjectUtil.isEmpty(config)) {
			return false;
		}
		String strexec = config.easyftpcli + " "
				+ config.uploadParam +" "+ fpath+" "+fname;
		boolean ret = false;
		for (int i = 0; i < config.repeatCount; i++) {
			if(executeFtpCmd(strexec)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	private static FTPConfig getConfig(String fpath, String fname) {
		try {
			// The configuration comes from the default PROP_FILE path through ConfigFactory's
			// cache, so every transfer shares one FTPConfig object.
			return (FTPConfig) ConfigFactory.getConfig(FTPConfig.class);
		} catch (Exception e1) {
			logger.error("Load ftp config failed", e1);
			return null;
		}
	}

	/**
	 * 执行ftp命令，输出中出现一行 "1" 即视为成功
	 */
	private static boolean executeFtpCmd(String strexec) {
		logger.debug("EXEC:" + strexec);
		Runtime rn = Runtime.getRuntime();
		Process p = null;
		try {
			p = rn.exec(strexec);
			InputStreamReader reader = new InputStreamReader(
					p.getInputStream());
			LineNumberReader lreader = new LineNumberReader(reader);
			String str = null;
			// Only standard output is read. Reading stops at the first line that trims to 1, and
			// the process is destroyed in finally either way.
			while ((str = lreader.readLine()) != null) {
				if (str.trim().equals("1")) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error("Fail to execute [" + strexec + "]", e);
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return false;
	}
}
