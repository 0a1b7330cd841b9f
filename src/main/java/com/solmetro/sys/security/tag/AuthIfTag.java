/*
 * JSP body tag that shows its body only to a logged-in user who holds a run right on the function
 * named by key and scope. On each start tag it reads the LogonInfo from the session and fetches
 * the SecurityMetadataService bean from the current web application context. It then asks that
 * service about each of the user's authorities in turn.
 */
package com.solmetro.sys.security.tag;

import com.solmetro.sys.Constants;
import com.solmetro.sys.bean.FunctionModel;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.security.SecurityMetadataService;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * spring auth标签
 */
public class AuthIfTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;
	private String key;
	private String scope;
	private SecurityMetadataService metadataSource;

	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}



	public int doStartTag()  {
		WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
		LogonInfo logInfo=((LogonInfo)((HttpServletRequest)pageContext.getRequest()).getSession().getAttribute(Constants.SESSION_USER_KEY));
		//用户没登陆时,不显示
		if (logInfo==null)return SKIP_BODY;
		
		boolean has=false;
		
		// The service is fetched by bean name on every call. The loop stops at the first authority
		// that passes, and an empty authority list leaves the body skipped.
		this.metadataSource=(SecurityMetadataService)wac.getBean(Constants.BEAN_SECURITY_METADATA);
		if(metadataSource != null){
			Collection<? extends GrantedAuthority> granteds = logInfo.getAuthorities();
			for (GrantedAuthority grantedAuthority : granteds) {
				if (this.metadataSource.hasRunRight(grantedAuthority,new FunctionModel(this.key,this.scope))){
					has=true;
					break;
				}
			}
		}
		return (has?EVAL_BODY_INCLUDE:SKIP_BODY);
	}
}
