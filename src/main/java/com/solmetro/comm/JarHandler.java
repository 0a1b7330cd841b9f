/*
 * Supplies jar input and output streams and jar entries to JarZipHandler, which holds the extract,
 * update and pack logic. JarUtil picks this handler for names ending in .jar and for any name that
 * ends in neither .jar nor .zip.
 */
package com.solmetro.comm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 对jar文件进行解压和压缩
 */
public class JarHandler extends JarZipHandler {

	@Override
	protected ZipInputStream getZipInputStream(String sourceJarName) throws IOException {
		return new JarInputStream(new FileInputStream(sourceJarName));
	}

	@Override
	protected ZipOutputStream getZipOutputStream(String tmpFileName) throws FileNotFoundException, IOException {
		return new JarOutputStream(new FileOutputStream(tmpFileName));
	}

	@Override
	protected ZipEntry newEntry(String entry) {
		return new JarEntry(entry);
		
	}
}
