package com.solmetro.sys;

/**
 * Names and values shared across the system.
 */
public class Constants {
	/** Redis hash of the running instances, "ip:port" to BaseInfoAppPo. */
	public static final String REDIS_REGISTER_MAP = "solmetro:register:machines";
	/** Path, below an instance's context path, of its machine figures. */
	public static final String URL_MONITOR_MACHINE = "/js/collect/allinfo";
	/** Session attribute of the LogonInfo. */
	public static final String SESSION_USER_KEY = "SESSION_LOGON_INFO";
	/** Session attribute of the context path. */
	public static final String SESSION_CONTEXT_PATH = "SESSION_CONTEXT_PATH";
	/** Bean name of the SecurityMetadataService. */
	public static final String BEAN_SECURITY_METADATA = "securityMetadataService";
	/** role_type of an assigned group role. */
	public static final String ROLETYPE_GROUP = "G";
	/** role_type of an assigned role. */
	public static final String ROLETYPE_ROLE = "R";
	/** Password of a new staff member. */
	public static final String INIT_PASSWORD = "123456";
}
