package com.solmetro.comm;

import java.util.Collection;
import java.util.Map;

/**
 * Object helpers.
 */
public class ObjectUtil {

	/**
	 * True for null, an empty string, collection or map.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			return ((String) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}

	/**
	 * A new instance of the named class, loaded by the class loader of context (of this class when
	 * context is null), or null when it cannot be made.
	 */
	public static Object toObject(Object context, String className) {
		try {
			ClassLoader loader = (context == null ? ObjectUtil.class : context.getClass()).getClassLoader();
			return Class.forName(className.trim(), true, loader).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
