/*
 * Keeps two lookup tables that map a resource key to the principals granted on it: one for the run
 * right and one for the ass right. The checks are answered from these tables. loadResourceDefine
 * fills them from IArcGrantService; until it is called, both tables are empty. getAttributes
 * serves the request filter by matching the request URL against URL resources, while hasRunRight
 * and hasAssRight check one authority against a menu or a function. Resources and principals are
 * both keyed as type/code, so an authority's text must match that form exactly.
 */
package com.solmetro.sys.security;

import com.solmetro.comm.enu.ResourceType;
import com.solmetro.sys.bean.ArcGrantModel;
import com.solmetro.sys.bean.FunctionModel;
import com.solmetro.sys.bean.MenuModel;
import com.solmetro.sys.bean.ResGrantNodePo;
import com.solmetro.sys.service.IArcGrantService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public class SecurityMetadataServiceImpl implements SecurityMetadataService {

	@Autowired
	private IArcGrantService grantService;

	/**
	 * This key holds the fallback attribute list, which getAttributes returns for requests that
	 * match no URL resource.
	 */
	private static String NULL_DEFINE = "_NULL_DEFINE";

	/**
	 * Run table: each granted resource key maps to ROLE/NONE, followed by the principals whose
	 * grant has the run flag.
	 */
	private Map<String, Collection<ConfigAttribute>> runResourceMap = new HashMap<String, Collection<ConfigAttribute>>();
	/**
	 * Ass table: each resource key maps to the principals whose grant has getAssFlag set; the list
	 * may be empty.
	 */
	private Map<String, Collection<ConfigAttribute>> assResourceMap = new HashMap<String, Collection<ConfigAttribute>>();

	public void loadResourceDefine() {
		SecurityConfig none = new SecurityConfig("ROLE/NONE");
		ArrayList<ConfigAttribute> ret = new ArrayList<ConfigAttribute>();
		ret.add(none);

		long st = System.currentTimeMillis();

		HashMap<String, Collection<ConfigAttribute>> tempRunResourceMap = new HashMap<String, Collection<ConfigAttribute>>();

		List<ArcGrantModel> grants = grantService.getAllGrant();

		// 装载权限标识
		for (ArcGrantModel grant : grants) {

			SecurityConfig config = new SecurityConfig(grant.getPrincipalType() + "/" + grant.getPrincipalCode());
			String resKey = grant.getResType() + "/" + grant.getResCode();

			// Example: grants to T/A on MENU/M1 with run true and to T/B on MENU/M1 with run false
			// give MENU/M1 → [ROLE/NONE, T/A]; a duplicate grant adds the same principal twice.
			if (tempRunResourceMap.containsKey(resKey)) {
				Collection<ConfigAttribute> atts = tempRunResourceMap.get(resKey);
				if (grant.getRunFlag()) {
					atts.add(config);
				}
			} else {
				Collection<ConfigAttribute> atts = new ArrayList<ConfigAttribute>();
				// Every run entry starts with ROLE/NONE, even when no grant for that resource has
				// the run flag, so the list is never empty.
				atts.add(new SecurityConfig("ROLE/NONE"));
				if (grant.getRunFlag()) {
					atts.add(config);
				}
				tempRunResourceMap.put(resKey, atts);
			}
		}

		// ADD NULL DEFINE.
		tempRunResourceMap.put(NULL_DEFINE, ret);

		HashMap<String, Collection<ConfigAttribute>> tempAssResourceMap = new HashMap<String, Collection<ConfigAttribute>>();
		// This second pass goes over the same grants. In the example above, if only T/B has the
		// ass flag, MENU/M1 maps to [T/B] here.
		for (ArcGrantModel grant : grants) {
			SecurityConfig config = new SecurityConfig(grant.getPrincipalType() + "/" + grant.getPrincipalCode());
			String resKey = grant.getResType() + "/" + grant.getResCode();

			if (tempAssResourceMap.containsKey(resKey)) {
				Collection<ConfigAttribute> atts = tempAssResourceMap.get(resKey);
				if (grant.getAssFlag()) {
					atts.add(config);
				}
			} else {
				Collection<ConfigAttribute> atts = new ArrayList<ConfigAttribute>();
				if (grant.getAssFlag()) {
					atts.add(config);
				}
				tempAssResourceMap.put(resKey, atts);
			}
		}

		// Both tables are filled in locals and only then assigned together, so the fields never
		// point at a map still being filled. A reload therefore replaces the earlier grants rather
		// than merging with them.
		synchronized (this) {
			runResourceMap = tempRunResourceMap;
			assResourceMap = tempAssResourceMap;
		}

		long ed = System.currentTimeMillis();
		// Prints the load time in milliseconds.
		System.out.println("loadResourceDefine=" + (ed - st));

	}

	@Override
	public Collection<ConfigAttribute> getAllConfigAttributes() {
		return null;
	}

	@Override
	/**
	 * Filter调用该方法来获取权限集合
	 */
	public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException {
		HttpServletRequest request = ((FilterInvocation) object).getHttpRequest();

		// 判断请求是否匹配某个URL资源
		Iterator<String> ite = runResourceMap.keySet().iterator();
		while (ite.hasNext()) {
			String res = ite.next();
			if (res.startsWith(ResourceType.URL.name())) {
				RequestMatcher urlMatcher = new AntPathRequestMatcher(res.substring(3));
				if (urlMatcher.matches(request)) {
					return this.runResourceMap.get(res);
				}
			}
		}

		// No URL resource matched, so this returns the fallback list holding only ROLE/NONE.
		return this.runResourceMap.get(NULL_DEFINE);
	}

	@Override
	/**
	 * 支持所有安全对象类型
	 */
	public boolean supports(Class<?> clazz) {
		return true;
	}

	/**
	 * 针对菜单和功能的运行权限判断
	 */
	public boolean hasRunRight(GrantedAuthority granted, Object obj) {
		// 系统管理员（超管）默认具有所有权限
		if (granted instanceof AdminAuthority) {
			return true;
		}

		// The authority text must equal a principal attribute exactly, in the type/code form built
		// in loadResourceDefine; text ROLE/NONE matches every resource in the run table.
		String role = granted.getAuthority();
		if (obj instanceof MenuModel) {
			MenuModel mm = (MenuModel) obj;
			StringBuilder sb = new StringBuilder();
			sb.append(ResourceType.MENU).append('/');
			// The menu key reads MENU/menuId_nodeId; a menu with no entry in the table fails at
			// once.
			sb.append(mm.getMenuId()).append('_').append(mm.getNodeId());

			Collection<ConfigAttribute> configs = this.runResourceMap.get(sb.toString());
			if (configs == null) {
				return false;
			}
			for (ConfigAttribute config : configs) {
				if (config.getAttribute().equals(role)) {
					return true;
				}
			}
		}

		if (obj instanceof FunctionModel) {
			FunctionModel mm = (FunctionModel) obj;
			StringBuilder sb = new StringBuilder();
			sb.append(ResourceType.FUNCTION).append('/');
			sb.append(mm.getScope()).append('/');
			// The function run key includes the scope, e.g. FUNCTION/S1/F1 for scope S1 and code
			// F1.
			sb.append(mm.getResCode());

			Collection<ConfigAttribute> configs = this.runResourceMap.get(sb.toString());
			if (configs == null) {
				return false;
			}
			for (ConfigAttribute config : configs) {
				if (config.getAttribute().equals(role)) {
					return true;
				}
			}
		}
		// Reached by objects that are neither menus nor functions, and by authorities not found in
		// the list.
		return false;
	}

	/**
	 * 针对菜单和功能的授权权限判断
	 */
	public boolean hasAssRight(GrantedAuthority granted, Object obj) {
		if (granted instanceof AdminAuthority) {
			return true;
		}

		// Matching works as in hasRunRight but uses assResourceMap, which has no ROLE/NONE entry.
		String role = granted.getAuthority();
		if (obj instanceof MenuModel) {
			MenuModel mm = (MenuModel) obj;
			StringBuilder sb = new StringBuilder();
			sb.append(ResourceType.MENU).append('/');
			sb.append(mm.getMenuId()).append('_').append(mm.getNodeId());

			Collection<ConfigAttribute> configs = this.assResourceMap.get(sb.toString());
			if (configs == null) {
				return false;
			}
			for (ConfigAttribute config : configs) {
				if (config.getAttribute().equals(role)) {
					return true;
				}
			}
		}

		if (obj instanceof ResGrantNodePo) {
			ResGrantNodePo rg = (ResGrantNodePo) obj;
			StringBuilder sb = new StringBuilder();
			sb.append(ResourceType.FUNCTION).append('/');
			// Unlike the run check, this key has no scope part: FUNCTION/resCode.
			sb.append(rg.getResCode());
			Collection<ConfigAttribute> configs = this.assResourceMap.get(sb.toString());
			if (configs == null) {
				return false;
			}
			for (ConfigAttribute config : configs) {
				if (config.getAttribute().equals(role)) {
					return true;
				}
			}
		}
		// Any other object type, or an authority not in the list, gets no right.
		return false;
	}

}
