/*
 * Serves /js/sync/auth, which reloads auth metadata on this node and confirms it with a fixed
 * success code.
 */
package com.solmetro.monitor.controller;

import com.solmetro.comm.web.WebPageResult;
import com.solmetro.comm.web.WebRequest;
import com.solmetro.sys.service.SyncService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 数据同步
 * <p>SyncController.java</p>
 */

@Controller
@RequestMapping("/js")
public class SyncController {
	
	private static Logger logger = LoggerFactory.getLogger(SyncController.class);
	
	@Autowired
	private SyncService syncService;
	
	/**
	 * 同步权限数据
	 * @param wr
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/sync/auth", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody WebPageResult syncAuth(WebRequest wr, HttpServletRequest request)
			throws Exception {
		// If syncing throws, the exception leaves the method before the reply is built, so no
		// I0000 is sent.
		syncService.syncAuthMeta();
		
		WebPageResult ret = new WebPageResult();
		// I0000 is the value MonitorServiceImpl.refreshCache checks to treat a node's resync as
		// successful.
		ret.setRetcode("I0000");

		logger.info("Auth data synchronized.");

		return ret;
	}

}
