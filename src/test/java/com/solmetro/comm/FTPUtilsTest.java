/*
 * Runs FTPUtils uploads and downloads through an external client program and checks the results in
 * the folder that program serves from. A second test writes its own shell script as the client. It
 * points FTPUtils at that script through a properties file named by the PROP_FILE system property,
 * to see how failed commands are retried.
 */
package com.solmetro.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FTPUtilsTest {
	@TempDir
	File dir;

	/** The folder stubs/easyftpcli plays the server with. */
	private static File server() {
		String env = System.getenv("EASYFTP_SERVER");
		String tmp = System.getenv("TMPDIR");
		// EASYFTP_SERVER is used as given. Otherwise TMPDIR, or /tmp when that is unset too, gets
		// easyftp-server appended.
		return new File(env != null ? env : (tmp != null ? tmp : "/tmp") + "/easyftp-server");
	}

	@Test
	void uploadsAndDownloadsThroughTheConfiguredClient() throws Exception {
		// A nanoTime-based name keeps separate runs from meeting each other's files in the shared
		// server folder.
		String name = "up" + System.nanoTime() + ".txt";
		File up = new File(dir, "up");
		up.mkdirs();
		Files.write(new File(up, name).toPath(), "payload".getBytes());
		assertTrue(FTPUtils.uploadFile(up.getPath(), name));
		assertEquals("payload", new String(Files.readAllBytes(new File(server(), name).toPath())));

		File down = new File(dir, "down");
		assertTrue(FTPUtils.downLoadFile(down.getPath(), name));
		assertEquals("payload", new String(Files.readAllBytes(new File(down, name).toPath())));
		new File(server(), name).delete();
		// A name absent from the server makes the download report false.
		assertFalse(FTPUtils.downLoadFile(down.getPath(), "missing" + name));
	}

	/** A client that fails its first call for a file and succeeds after, retried REPEAT_COUNT times. */
	private boolean flakyDownload(int repeatCount) throws Exception {
		File cli = new File(dir, "flaky.sh");
		// The script works from its second and third arguments. The first call for a file only
		// touches a marker file and prints nothing. Any later call finds the marker and prints 1,
		// which the test at the end expects to count as success.
		Files.write(cli.toPath(), "#!/bin/sh\nif [ -e \"$2/$3.tried\" ]; then echo 1; else touch \"$2/$3.tried\"; fi\n".getBytes());
		cli.setExecutable(true);
		// Each repeat count gets its own properties file and file name, so the marker left by one
		// run cannot make the other succeed at once.
		File props = new File(dir, "ftp" + repeatCount + ".properties");
		Files.write(props.toPath(), ("FTP.EASYFTPCLI=" + cli.getPath() + "\nFTP.DOWN_PARAM=-d\nFTP.REPEAT_COUNT=" + repeatCount + "\n").getBytes());
		System.setProperty("PROP_FILE", props.getPath());
		try {
			return FTPUtils.downLoadFile(dir.getPath(), "f" + repeatCount);
		} finally {
			System.clearProperty("PROP_FILE");
		}
	}

	@Test
	void aFailedCommandIsRetriedUpToTheRepeatCount() throws Exception {
		assertFalse(flakyDownload(1));
		// With one attempt only the failing first call runs. With two attempts the retry prints 1
		// and the download succeeds.
		assertTrue(flakyDownload(2));
	}
}
