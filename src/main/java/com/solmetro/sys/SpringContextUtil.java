package com.solmetro.sys;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Hands the root context's beans to code that Spring does not create.
 */
public class SpringContextUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	/**
	 * The bean of that name, or null where there is none.
	 */
	public static Object getBeanById(String id) {
		return context != null && context.containsBean(id) ? context.getBean(id) : null;
	}

	public static <T> T getBeanByClass(Class<T> clazz) {
		return context.getBean(clazz);
	}
}
