package com.solmetro.sys.security;

import org.springframework.security.core.GrantedAuthority;

/**
 * The authority of the system administrator, who holds every right.
 */
public class AdminAuthority implements GrantedAuthority {
	private static final long serialVersionUID = 1L;

	@Override
	public String getAuthority() {
		return "ROLE/ADMIN";
	}
}
