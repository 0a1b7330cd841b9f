package com.solmetro.comm;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Creates the folders that the file path lies in, and the file itself, empty, when missing.
	 */
	public static boolean createFilePath(String filepath) {
		File file = new File(filepath).getAbsoluteFile();
		File parent = file.getParentFile();
		try {
			return (parent == null || mkdirs(parent.getPath())) && (file.exists() || file.createNewFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when the folder exists or was created.
	 */
	public static boolean mkdirs(String path) {
		File dir = new File(path.length() == 0 ? "." : path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * Deletes a file, or a folder with everything in it when recursive.
	 */
	public static boolean deleteFile(File file, boolean recursive) {
		File[] files = file.listFiles();
		if (recursive && files != null) {
			for (File f : files) {
				deleteFile(f, true);
			}
		}
		return file.delete();
	}

	public static boolean rename(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	/**
	 * Splits prefix + path into {folder, name}; the folder is "" when the path names none.
	 */
	public static String[] translatePath(String prefix, String path) {
		File file = new File(prefix + path);
		String parent = file.getParent();
		return new String[] { parent == null ? "" : parent, file.getName() };
	}

	/**
	 * Writes content to the file, creating its folders, replacing or appending to what is there.
	 */
	public static void saveFileContent(String filepath, byte[] content, boolean append) throws IOException {
		createFilePath(filepath);
		FileOutputStream out = new FileOutputStream(filepath, append);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

	public static void quietClose(Closeable c) {
		IOUtil.closeQuietly(c);
	}
}
