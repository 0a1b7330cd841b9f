/*
 * Session-held pair of the user's Operator and the authorities granted at logon, both supplied
 * through setters.
 */
package com.solmetro.sys.bean;

import java.io.Serializable;
import java.util.Collection;
import org.springframework.security.core.GrantedAuthority;

/**
 * What the session holds of the logged-in user (Constants.SESSION_USER_KEY).
 */
public class LogonInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Operator operator;
	/**
	 * Kept as given, with no copy. The whole object serializes only if the operator and the
	 * supplied authorities do.
	 */
	private Collection<? extends GrantedAuthority> authorities;

	public Operator getOperator() {
		return operator;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public Collection<? extends GrantedAuthority> getAuthorities() {
		return authorities;
	}

	public void setAuthorities(Collection<? extends GrantedAuthority> authorities) {
		this.authorities = authorities;
	}
}
