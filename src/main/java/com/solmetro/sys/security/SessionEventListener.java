/*
 * When an HTTP session ends, records the logout of the login tied to that session id through
 * SysLogonInfoDao; session creation is ignored.
 */
package com.solmetro.sys.security;

import com.solmetro.monitor.bean.OnlineUserPo;
import com.solmetro.sys.mapper.SysLogonInfoDao;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SessionEventListener implements HttpSessionListener {
	private static Logger logger = LoggerFactory.getLogger(SessionEventListener.class);
	@Autowired
	private SysLogonInfoDao infoDao;
	
	@Override
	public void sessionCreated(HttpSessionEvent event) {

	}

	@Override
	public void sessionDestroyed(HttpSessionEvent event) {
		try {
			HttpSession session = event.getSession();
			if (session != null) {
				String sid = event.getSession().getId();
				// Only the session id is set, so the logout update is matched by the same id that
				// CustomSuccessHandler passes to updateLogonInfo at login.
				OnlineUserPo logonInfo = new OnlineUserPo();
				logonInfo.setSessionId(sid);
				try {
					infoDao.updateLogout(logonInfo);
				} catch (Exception e) {
					// A failed update is logged under E0000 and does not stop the session
					// teardown.
					logger.error("E0000", e);
				}
			}
		} catch (Exception e) {
		}
	}

}
