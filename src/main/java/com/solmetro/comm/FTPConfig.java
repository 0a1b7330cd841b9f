/*
 * Holds the FTP client command, its download and upload arguments and a retry count read from
 * FTP.* keys; FTP.REPEAT_COUNT is parsed by StringUtils.parseInt with 3 as the default.
 */
package com.solmetro.comm;

import java.util.Properties;

/**
 * ftp 上传下载配置文件
 */
public class FTPConfig implements IConfig{
	public String easyftpcli;
	public String filepress;
	public String downParam;
	public String uploadParam;
	public int repeatCount;
	

	@Override
	public void loadProps(Properties props) {
		easyftpcli = props.getProperty("FTP.EASYFTPCLI");
		filepress = props.getProperty("FTP.FILE_PRESS");
		downParam = props.getProperty("FTP.DOWN_PARAM");
		uploadParam = props.getProperty("FTP.UPLOAD_PARAM");
		repeatCount = StringUtils.parseInt(props.getProperty("FTP.REPEAT_COUNT"), 3);
	}
}
