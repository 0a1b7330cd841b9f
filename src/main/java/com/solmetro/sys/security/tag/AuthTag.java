/*
 * JSP tag that prints the text true or false, depending on whether the logged-in user holds a run
 * right on the function string in key. It takes the user from the session and the
 * SecurityMetadataService bean from the web application context, then checks each authority until
 * one passes.
 */
package com.solmetro.sys.security.tag;

import com.solmetro.sys.Constants;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.security.SecurityMetadataService;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * spring auth标签
 */
public class AuthTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;
	private String key;
	private SecurityMetadataService metadataSource;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}



	public int doStartTag()  {
		WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
		LogonInfo logInfo=((LogonInfo)((HttpServletRequest)pageContext.getRequest()).getSession().getAttribute(Constants.SESSION_USER_KEY));
		//用户没登陆时,不显示
		if (logInfo==null)return SKIP_BODY;
		
		boolean has=false;
		
		this.metadataSource=(SecurityMetadataService)wac.getBean(Constants.BEAN_SECURITY_METADATA);
		if(metadataSource != null){
			Collection<? extends GrantedAuthority> granteds = logInfo.getAuthorities();
			for (GrantedAuthority grantedAuthority : granteds) {
				if (this.metadataSource.hasRunRight(grantedAuthority,this.key)){
					has=true;
					break;
				}
			}
		}
		// A missing login returns earlier and prints nothing, not false. The tag never evaluates
		// its body, and a write failure is only printed to stderr.
		try {
			pageContext.getOut().append(has?"true":"false");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}
}
