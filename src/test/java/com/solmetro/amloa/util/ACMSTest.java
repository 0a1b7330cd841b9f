/*
 * Checks that ACMS reads parameters from the file named by the acms.config system property when
 * that property is set, and from its shipped defaults otherwise. The property is cleared in
 * finally so later tests see the shipped values again.
 */
package com.solmetro.amloa.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ACMSTest {
	@TempDir
	File dir;

	@Test
	void parametersComeFromTheConfiguredFileElseTheShippedOne() throws Exception {
		assertEquals("localhost:9000", ACMS.getFss_Server());
		File file = new File(dir, "acms.properties");
		Files.write(file.toPath(), "inf.fss.client.servers=fss:1\nbatch.size=20\n".getBytes());
		System.setProperty("acms.config", file.getPath());
		try {
			assertEquals("fss:1", ACMS.getFss_Server());
			assertEquals("20", ACMS.getParameter("batch.size"));
			// A key absent from the configured file yields null rather than any shipped value.
			assertNull(ACMS.getParameter("none"));
		} finally {
			System.clearProperty("acms.config");
		}
	}
}
