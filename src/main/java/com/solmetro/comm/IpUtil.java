package com.solmetro.comm;

import java.net.InetAddress;

/**
 * Address helpers.
 */
public class IpUtil {

	/**
	 * The address this machine's host name resolves to.
	 */
	public static String getLocalIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}
}
