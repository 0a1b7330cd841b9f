package com.solmetro.comm;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IOUtil {

	/**
	 * Closes c, if any, ignoring any error.
	 */
	public static void closeQuietly(Closeable c) {
		try {
			close(c);
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * Closes c, if any.
	 */
	public static void close(Closeable c) throws IOException {
		if (c != null) {
			c.close();
		}
	}
}
