/*
 * Supplies plain zip input and output streams and entries to JarZipHandler, so the shared extract,
 * update and pack logic reads and writes ordinary zip archives. JarUtil chooses it for file names
 * ending in .zip, in any letter case.
 */
package com.solmetro.comm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩 解压 操作实现
 */
public class ZipHandler extends JarZipHandler {

	@Override
	protected ZipInputStream getZipInputStream(String sourceJarName)
			throws FileNotFoundException, IOException {
		return new ZipInputStream(new FileInputStream(sourceJarName));
	}

	@Override
	protected ZipOutputStream getZipOutputStream(String tmpFileName)
			throws FileNotFoundException, IOException {
		return new ZipOutputStream(new FileOutputStream(tmpFileName));
	}

	@Override
	protected ZipEntry newEntry(String entry) {
		return new ZipEntry(entry);
	}

}
