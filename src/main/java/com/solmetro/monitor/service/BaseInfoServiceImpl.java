/*
 * Gathers facts about the running JVM and host as beans for the monitoring endpoints. JVM figures
 * come from system properties and Runtime. Heap, OS name, physical memory, HTTP port and context
 * path are MBean attributes read from the first registered MBeanServer through getValues, which
 * reads one attribute from every MBean matching a pattern. getValue keeps only the first match,
 * and getMachineInfo bundles the three results.
 */
package com.solmetro.monitor.service;

import com.solmetro.comm.IpUtil;
import com.solmetro.comm.StringUtils;
import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.monitor.bean.BaseInfoHardwarePo;
import com.solmetro.monitor.bean.BaseInfoJvmPo;
import com.solmetro.monitor.bean.MachineInfo;
import com.solmetro.sys.ServiceException;
import com.solmetro.sys.service.AppInfoService;

import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统信息
 * <p>BaseInfoServiceImpl.java</p>
 */

@Service
public class BaseInfoServiceImpl implements BaseInfoService {
	private static Logger logger = LoggerFactory.getLogger(BaseInfoServiceImpl.class);
	@Autowired
	private AppInfoService appInfoService = null;
	
	/**
	 * JVM信息
	 * @return
	 */
	public BaseInfoJvmPo getJvmInfo() {
		BaseInfoJvmPo jvminfo = new BaseInfoJvmPo();
		
		Properties env = System.getProperties();

		// collect runtime properties 
		jvminfo.setJvmName(env.getProperty("java.runtime.name", "unknown"));
		jvminfo.setJvmVersion(env.getProperty("java.runtime.version", "unknown"));
		jvminfo.setJvmVendor(env.getProperty("java.vm.vendor", "unknown"));
		// Integer division truncates to whole megabytes: 1572864 free bytes give 1572864/1024/1024
		// = 1, so "1M".
		jvminfo.setJvmAvlMe(String.valueOf(Runtime.getRuntime().freeMemory()/1024/1024) + "M");
		jvminfo.setJvmMemory(String.valueOf(Runtime.getRuntime().totalMemory()/1024/1024) + "M");
		
		return jvminfo;
	}
	
	/**
	 * 系统信息
	 * @return
	 */
	public BaseInfoHardwarePo getHardwareInfo() {
		MBeanServer mBeanServer = getMbeanServer();
		// A null from getValue passes to MemoryUsage.from, which returns null for null input, so
		// the memory fields are left unset.
		Object ho = getValue(mBeanServer, "java.lang:type=Memory", "HeapMemoryUsage");
		MemoryUsage memory = MemoryUsage.from((CompositeData) ho);
		
		BaseInfoHardwarePo hardware = new BaseInfoHardwarePo();
		
		if(memory != null) {
			hardware.setMemory(memory.getMax()/1024/1024 + "M");
			// Free heap is max minus used: a max of 2048M with 512M used gives "1536M".
			hardware.setFreeMemory(((memory.getMax()-memory.getUsed())/1024/1024) + "M");
		}
		
		return hardware;
	}
	/**
	 * 主机，网络配置信息
	 * @return
	 */
	public BaseInfoAppPo getBaseInfo() {
		BaseInfoAppPo appInfo = new BaseInfoAppPo();
		
		appInfo.setAppModel(appInfoService.getAppModel().name());
		
		MBeanServer mBeanServer = getMbeanServer();
		
		Object serverName = getValue(mBeanServer,
				"java.lang:type=OperatingSystem",
				"Name");
		// Both attributes come from the same OperatingSystem MBean; when one is missing,
		// String.valueOf turns the null into the text "null".
		Object serverMem = getValue(mBeanServer,
				"java.lang:type=OperatingSystem",
				"TotalPhysicalMemorySize");

		// collect runtime properties 
		appInfo.setAppMachineType(String.valueOf(serverName));
		appInfo.setAppMatchineMem(String.valueOf(serverMem));
		appInfo.setMachineName(getHostName());
		appInfo.setMachineIp(IpUtil.getLocalIp());

		this.fillInfoByMBean(mBeanServer, appInfo);
		
		return appInfo;
	}

	private static String getHostName() {
		try{
			// Falls back to "unknown" when the local host name cannot be resolved.
			return InetAddress.getLocalHost().getHostName();
		}catch(UnknownHostException e){

		}
		return "unknown";
	}
	
	private void fillInfoByMBean(MBeanServer mBeanServer, BaseInfoAppPo appInfo) {
		// connector
		String objectName = "*:type=Connector,*";
		// Reads localPort from every Connector MBean in any domain; a null result means no server
		// or no match, and servicePort is then left unset.
		Object[] ports = getValues(mBeanServer, objectName, "localPort");
		
		if(ports!=null) {
			Object[] protocols = getValues(mBeanServer, objectName, "protocol");
			
			// Pairs each protocol with the port at the same index and keeps the first whose
			// protocol starts with http, e.g. HTTP/1.1.
			for(int i = 0; i < protocols.length; i++) {
				String pl = String.valueOf(protocols[i]).toLowerCase();
				if(pl.startsWith("http")) {
					appInfo.setServicePort(String.valueOf(ports[i]));
					break;
				}
			}
		}
		
		// webmodule
		objectName = "*:j2eeType=Servlet,name=springmvc,*";
		
		// The springmvc servlet's own object name is split on commas into key=value items.
		String objectValue = String.valueOf(getValue(mBeanServer, objectName, "objectName"));
		
		String[] items = StringUtils.toArray(objectValue, ',');
		
		String skey = null;
		String contextPath = "";
		
		for(String item:items) {
			skey = item.toLowerCase();
			
			if(skey.startsWith("webmodule")) {
				// Keeps the text from the last slash onward, so an item WebModule=//localhost/app
				// yields /app; with no webmodule item the path stays empty.
				int idx = skey.lastIndexOf('/');
				
				if(idx>0) {
					contextPath = item.substring(idx);
					
					break;
				}
			}
		}

		appInfo.setContextPath(contextPath);
	}
	
	private MBeanServer getMbeanServer() {
		MBeanServer mBeanServer = null;

		// 先查找多个，然后取第一个
		ArrayList<MBeanServer> mBeanServers = MBeanServerFactory
				.findMBeanServer(null);

		//获取mbeanServer
		if (mBeanServers.size() > 0) {
			// findMBeanServer(null) lists every registered server; only the first is used, and
			// null is returned when there is none.
			for (MBeanServer server : mBeanServers) {
				mBeanServer = server;
				break;
			}
		}
		
		return mBeanServer;
	}

	private Object getValue(MBeanServer mBeanServer, String selected, String attrName) {
		Object[] values = getValues(mBeanServer, selected, attrName);

		if(values==null || values.length==0) {
			return null;
		}
		
		return values[0];
	}
	
	private Object[] getValues(MBeanServer mBeanServer, String selected, String attrName) {
		Object[] value = null;
		Set<ObjectName> objectNames = null;
		
		if (mBeanServer == null) {
			logger.warn("没有发现JVM中关联的MBeanServer.");
			
			return null;
		}

		try {
			// A malformed pattern is logged and leaves objectNames null, which the next check
			// treats as no match.
			objectNames = mBeanServer.queryNames(new ObjectName(selected), null);
		} catch (Exception e) {
			logger.warn("E0000", e);
		}
		
		if(objectNames == null || objectNames.size()<=0) {
			logger.warn("没有发现JVM中关联的MBeanServer : " + mBeanServer.getDefaultDomain() + " 中的对象名称.");
			
			return value;
		}

		value = new Object[objectNames.size()];
		
		try {
			int i = 0;
			for (ObjectName objectName : objectNames) {
				// Fills one slot per matching MBean in set order; if a read fails, later slots
				// stay null and the partly filled array is still returned.
				value[i] = mBeanServer.getAttribute(objectName, attrName);
				i++;
			}
		} catch (Exception e) {
			// 属性没找到不报错误，直接做正常处理，但记录错误
			logger.error("E0000", e);
		}

		return value;
	}

	/**
	 * 系统信息
	 */
	public MachineInfo getMachineInfo() throws ServiceException {
		// Collects all three parts afresh on each call.
		MachineInfo ret = new MachineInfo();
		
		ret.setBaseInfo(this.getBaseInfo());
		ret.setHardwareInfo(this.getHardwareInfo());
		ret.setJvmInfo(this.getJvmInfo());
		
		return ret;
	}

}
