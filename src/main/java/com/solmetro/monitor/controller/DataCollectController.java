/*
 * Exposes this node's monitoring data as JSON under /js/collect, with each path accepting GET or
 * POST and returning whatever BaseInfoService builds. allinfo returns the base, hardware and JVM
 * parts together, which the other three paths return one at a time.
 */
package com.solmetro.monitor.controller;

import com.solmetro.comm.web.WebRequest;
import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.BaseInfoHardwarePo;
import com.solmetro.monitor.bean.BaseInfoJvmPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.monitor.service.BaseInfoService;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 监控采集
 * <p>DataCollectController.java</p>
 */

@Controller
@RequestMapping("/js")
public class DataCollectController {
	
	private static Logger logger = LoggerFactory.getLogger(DataCollectController.class);

	@Autowired
	private BaseInfoService baseService = null;

	/**
	 * 采集系统信息
	 * @param wr
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/collect/allinfo", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody
	MachineInfo getAllInfo(WebRequest wr, HttpServletRequest request)
			throws Exception {
		// Runs all three collectors afresh on every request, so nothing is cached between calls.
		MachineInfo machineInfo = baseService.getMachineInfo();
		return machineInfo;
	}
	
	/**
	 * 采集系统信息
	 * @param wr
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/collect/baseinfo", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody
	BaseInfoAppPo getBaseInfo(WebRequest wr, HttpServletRequest request)
			throws Exception {
		// Host name, IP, HTTP port and context path come from this node's MBeans at request time.
		BaseInfoAppPo baseInfo = baseService.getBaseInfo();
		return baseInfo;
	}
	
	/**
	 * 采集系统信息
	 * @param wr
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/collect/hardware", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody
	BaseInfoHardwarePo getHardwareInfo(WebRequest wr, HttpServletRequest request)
			throws Exception {
		// Heap figures are in whole megabytes, and the fields stay empty when no heap MBean is
		// found.
		BaseInfoHardwarePo hardwareInfo = baseService.getHardwareInfo();
		return hardwareInfo;
	}
	
	/**
	 * 采集系统信息
	 * @param wr
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/collect/jvminfo", method = {RequestMethod.POST, RequestMethod.GET})
	public @ResponseBody
	BaseInfoJvmPo getJvmInfo(WebRequest wr, HttpServletRequest request)
			throws Exception {
		// Free and total memory are Runtime figures for this JVM, rounded down to megabytes.
		BaseInfoJvmPo jvmInfo = baseService.getJvmInfo();
		return jvmInfo;
	}

}
