/*
 * Registers a dispatcher-servlet MBean on the platform MBean server and checks that
 * BaseInfoService derives the context path from its WebModule key while keeping the letter case.
 * The bean is unregistered in finally, so a repeated run does not fail on a name that is already
 * registered.
 */
package com.solmetro.monitor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solmetro.sys.ServiceTestSupport;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BaseInfoServiceTest extends ServiceTestSupport {
	@Autowired
	private BaseInfoService baseInfoService;

	/** The dispatcher servlet as the host lists it, with its name as its "objectName" attribute. */
	private static DynamicMBean servlet(String name) {
		// Every attribute read returns the given name, whatever attribute is asked for. The other
		// operations do nothing, or echo or return empty values.
		return new DynamicMBean() {
			public Object getAttribute(String attribute) {
				return name;
			}

			public void setAttribute(Attribute attribute) {
			}

			public AttributeList getAttributes(String[] attributes) {
				return new AttributeList();
			}

			public AttributeList setAttributes(AttributeList attributes) {
				return attributes;
			}

			public Object invoke(String actionName, Object[] params, String[] signature) {
				return null;
			}

			public MBeanInfo getMBeanInfo() {
				return new MBeanInfo(getClass().getName(), "", null, null, null, null);
			}
		};
	}

	@Test
	void theContextPathKeepsItsCase() throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// The WebModule key ends in /MyApp after the host part, and the test expects exactly
		// /MyApp with its capitals.
		ObjectName name = new ObjectName("TestHost:j2eeType=Servlet,WebModule=//localhost/MyApp,name=springmvc,J2EEServer=none");
		// The object name's own string is served as the bean's objectName attribute.
		server.registerMBean(servlet(name.toString()), name);
		try {
			assertEquals("/MyApp", baseInfoService.getBaseInfo().getContextPath());
		} finally {
			server.unregisterMBean(name);
		}
	}
}
