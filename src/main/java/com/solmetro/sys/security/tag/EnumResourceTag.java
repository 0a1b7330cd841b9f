/*
 * JSP tag that writes an inline script defining the JavaScript object _enum_params, so pages can
 * read enum item lists by key. doStartTag splits the comma-separated keys attribute and fetches
 * each list from EnumService. toJsonString appends one entry for each list found, and jsString
 * escapes every key, id and value placed in the literal.
 */
package com.solmetro.sys.security.tag;

import com.solmetro.comm.StringUtils;
import com.solmetro.sys.Constants;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.bean.SysEnumPo;
import com.solmetro.sys.service.EnumService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * SPRING 枚举资源标签
 */
public class EnumResourceTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;
	private String keys;
	private EnumService enumService;

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public int doStartTag()  {
		WebApplicationContext wac = ContextLoader.getCurrentWebApplicationContext();
		LogonInfo logInfo=((LogonInfo)((HttpServletRequest)pageContext.getRequest()).getSession().getAttribute(Constants.SESSION_USER_KEY));
		//用户没登陆时,不显示
		if (logInfo==null)return SKIP_BODY;
		
		this.enumService=wac.getBean(EnumService.class);
		
		StringBuilder sb=new StringBuilder();
		if(enumService != null){
			String[] vals=StringUtils.toArray(keys,',');
			sb.append("<script type=\"text/javascript\">");
			sb.append("var _enum_params={");
			for (int i = 0; i < vals.length; i++) {
				List<SysEnumPo> en=this.enumService.getEnum(vals[i]);
				if (en!=null){
					toJsonString(vals[i],en,sb);
				}
			}
			// 去掉最后一个逗号
			if(sb.charAt(sb.length()-1)==','){
				// Each entry ends with "},". When no key yields a list the last char is '{' and
				// nothing is cut. Example: keys "A,B", with A holding item 1=x and B null, gives
				// var _enum_params={"A":{"1":"x"}}.
				sb.setLength(sb.length()-1);
			}
			sb.append("}</script>");
		}

		try {
			// Without an EnumService bean the builder stays empty and an empty string is written.
			pageContext.getOut().append(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}
	
	private void toJsonString(String key,List<SysEnumPo> ens,StringBuilder sb){
		sb.append("\"").append(jsString(key)).append("\":{");
		for (SysEnumPo en:ens){
			sb.append("\"").append(jsString(en.getItemId())).append("\":\"");
			sb.append(jsString(en.getItemValue())).append("\",");
		}
		if (ens.size()>0){
			// Drops the comma after the last item; an empty list yields "key":{}.
			sb.setLength(sb.length()-1);
		}
		sb.append("},");
	}

	private static String jsString(Object value){
		String s=String.valueOf(value);
		StringBuilder out=new StringBuilder(s.length()+16);
		for (int i = 0; i < s.length(); i++) {
			char c=s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			default:
				if (c<0x20||c=='<'||c=='>'||c=='&'||c=='\''||c=='\u2028'||c=='\u2029'){
					out.append(String.format("\\u%04x",(int)c));
				}else{
					out.append(c);
				}
			}
		}
		return out.toString();
	}

}
