/*
 * Tests JarUtil building archives from a folder, extracting them, and replacing entries in them,
 * once with .jar targets and once with .zip targets. Files are picked either by a
 * semicolon-separated list of suffixes or by a set of paths relative to the folder. Extraction
 * with a name set returns the names it could not find. A second test builds a zip whose entry
 * climbs out of the target folder and checks that extraction refuses it.
 */
package com.solmetro.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarUtilTest {
	@TempDir
	File dir;

	/**
	 * Writes text to a path under the temporary folder, creating parent folders first, and returns
	 * the file.
	 */
	private File write(String path, String text) throws IOException {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, path).toPath()));
	}

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	@Test
	void formsExtractsAndUpdatesJarsAndZips() throws Exception {
		write("src/a.txt", "A");
		write("src/sub/b.xml", "B");
		write("src/c.key", "C");
		String src = new File(dir, "src").getPath();
		for (String type : new String[] { ".jar", ".zip" }) {
			// by file type
			String target = new File(dir, "out/typed" + type).getPath();
			// Only the .xml and .key files are packed, and sub/b.xml keeps its sub-folder path
			// inside the archive.
			JarUtil.formJarFile(src, ".xml;.key", target);
			// A null name set extracts every entry, and the call then returns null.
			assertNull(JarUtil.extractFile(new File(dir, "x1" + type).getPath(), null, target));
			assertEquals("B", read("x1" + type + "/sub/b.xml"));
			assertEquals("C", read("x1" + type + "/c.key"));
			assertFalse(new File(dir, "x1" + type + "/a.txt").exists());

			// by name; the names not found come back
			String named = new File(dir, "out/named" + type).getPath();
			JarUtil.formJarFile(src, set("a.txt", "sub/b.xml"), named);
			// Only a.txt is written although the archive also holds sub/b.xml. missing is the one
			// requested name that was not found.
			assertEquals(set("missing"), JarUtil.extractFile(new File(dir, "x2" + type).getPath(), set("a.txt", "missing"), named));
			assertEquals("A", read("x2" + type + "/a.txt"));
			assertFalse(new File(dir, "x2" + type + "/sub/b.xml").exists());

			// update replaces the given entries and keeps the others
			write("upd" + type + "/a.txt", "A2");
			// With a null name set, every file under upd goes into the archive, and the set of
			// names written comes back.
			assertEquals(set("a.txt"), JarUtil.updateFile(new File(dir, "upd" + type).getPath(), null, named));
			assertNull(JarUtil.extractFile(new File(dir, "x3" + type).getPath(), null, named));
			assertEquals("A2", read("x3" + type + "/a.txt"));
			// sub/b.xml was not in upd, so it keeps its old content after the update.
			assertEquals("B", read("x3" + type + "/sub/b.xml"));
		}
		// Naming a file that is not in the source folder makes building fail with an IOException.
		assertThrows(IOException.class, () -> JarUtil.formJarFile(src, set("none.txt"), new File(dir, "out/bad.zip").getPath()));
	}

	@Test
	void anEntryLeadingOutsideTheFolderIsRefused() throws Exception {
		File zip = new File(dir, "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("../evil.txt"));
		out.write("x".getBytes());
		out.close();
		// The entry ../evil.txt would land beside the in folder rather than inside it, so
		// extraction throws and writes nothing there.
		assertThrows(IOException.class, () -> JarUtil.extractFile(new File(dir, "in").getPath(), null, zip.getPath()));
		assertFalse(new File(dir, "evil.txt").exists());
		// An empty name set selects no entry, so the bad entry is never touched and nothing is
		// reported missing.
		assertTrue(JarUtil.extractFile(new File(dir, "in").getPath(), Collections.emptySet(), zip.getPath()).isEmpty());
	}
}
