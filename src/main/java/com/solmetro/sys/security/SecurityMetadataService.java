package com.solmetro.sys.security;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;

/**
 * The grants of this instance: the request check's metadata and the run and assign rights.
 */
public interface SecurityMetadataService extends FilterInvocationSecurityMetadataSource {
	void loadResourceDefine();

	boolean hasRunRight(GrantedAuthority granted, Object obj);

	boolean hasAssRight(GrantedAuthority granted, Object obj);
}
