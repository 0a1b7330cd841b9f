/*
 * Runs after Spring Security accepts a login: it records who logged in and then forwards the
 * request instead of redirecting it. handle first builds the session's logon details through
 * createLogonInfo. That method reads the user record and the data-permission ranges, then stores
 * the result in the HTTP session. handle then passes those details, with the session id and
 * user-agent header, to UserService to record the login. If loading data permissions or recording
 * the login fails, the error is logged and the login still goes ahead.
 */
package com.solmetro.sys.security;

import com.solmetro.comm.enu.BizType;
import com.solmetro.sys.Constants;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.bean.DefaultOperator;
import com.solmetro.sys.bean.LogonInfo;
import com.solmetro.sys.bean.SysUserPo;
import com.solmetro.sys.service.DataCtlService;
import com.solmetro.sys.service.UserService;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

@Component
public class CustomSuccessHandler extends SimpleUrlAuthenticationSuccessHandler {

	private static Logger logger = LoggerFactory.getLogger(CustomSuccessHandler.class);
	@Autowired
	private UserService userService;
	@Autowired
	private DataCtlService dataCtlService;

	@Override
	protected void handle(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws IOException, ServletException {
		// Once the response is committed a forward is no longer possible, so nothing is done, and
		// no logon details are stored in the session either.
		if (response.isCommitted()) {
			return;
		}

		// 更新用户的最后登录信息
		LogonInfo logonInfo = createLogonInfo(request, authentication);

		try {
			// The session id and browser user-agent go with the logon details, so each recorded
			// login is tied to this session.
			userService.updateLogonInfo(logonInfo, request.getSession().getId(), request.getHeader("user-agent"));
		} catch (ServiceException e) {
			logger.error(e.getMessage(), e);
			// 登录用户信息写入异常不影响登录
		}

		// A server-side forward keeps the same request, so the browser address stays on the login
		// URL; the target comes from the parent class's default target setting.
		request.getRequestDispatcher(getDefaultTargetUrl()).forward(request, response);
	}

	protected LogonInfo createLogonInfo(HttpServletRequest request, Authentication authentication) {
		LogonInfo logonInfo = new LogonInfo();

		DefaultOperator operator = new DefaultOperator();

		operator.setIpAddress(request.getRemoteAddr());// 用户的地址信息
		operator.setUserID(authentication.getName());

		SysUserPo user = userService.getUserById(operator.getUserID());
		operator.setOwnerUnitId(user.getOwnerUnitid());
		operator.setOwnerUnitName(user.getUnitName());
		operator.setUserName(user.getStaffName());
		operator.setUserLevel(user.getStaffLevelName());

		// If loading the data-permission ranges fails, the operator is kept without data units and
		// the login carries on.
		try {
			// 装载数据权限范围
			HashMap<BizType, String> all = dataCtlService.listAll(operator.getUserID());
			operator.setDataUnits(all);
		} catch (ServiceException e) {
			logger.error("用户[{}]装载数据权限失败", operator.getUserID());
			logger.error(e.getErrorMsg(), e);
		}

		logonInfo.setOperator(operator);
		logonInfo.setAuthorities(authentication.getAuthorities());

		// The session attribute is set here, before handle forwards, so the target page can
		// already read the logon details.
		request.getSession().setAttribute(Constants.SESSION_USER_KEY, logonInfo);

		// 项目的ContextPath
		request.getSession().setAttribute(Constants.SESSION_CONTEXT_PATH, request.getContextPath());
		return logonInfo;
	}
}
