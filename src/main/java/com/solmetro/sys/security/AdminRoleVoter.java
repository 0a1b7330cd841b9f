/*
 * Extends Spring's RoleVoter so it reads attributes beginning "ROLE/" and grants at once to any
 * authentication holding an AdminAuthority, otherwise leaving the match to RoleVoter.
 */
package com.solmetro.sys.security;

import java.util.Collection;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

/**
 * Votes on the "ROLE/..." attributes of SecurityMetadataServiceImpl; the administrator passes all.
 */
public class AdminRoleVoter extends RoleVoter {

	public AdminRoleVoter() {
		// RoleVoter's default prefix is "ROLE_"; without this the "ROLE/..." attributes would be
		// unsupported and the voter would abstain on them.
		setRolePrefix("ROLE/");
	}

	@Override
	public int vote(Authentication authentication, Object object, Collection<ConfigAttribute> attributes) {
		// Tests the type, not the text, so only an AdminAuthority instance takes the shortcut,
		// granting even when no attribute carries the prefix.
		for (GrantedAuthority granted : authentication.getAuthorities()) {
			if (granted instanceof AdminAuthority) {
				return ACCESS_GRANTED;
			}
		}
		return super.vote(authentication, object, attributes);
	}
}
