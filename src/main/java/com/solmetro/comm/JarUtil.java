/*
 * Static entry points for extracting from, updating and building jar or zip archives. Each one
 * checks that the archive name is not null, picks a JarZipHandler subclass from the name's suffix
 * and hands the whole operation to it. The format choice is therefore made in one place, and the
 * handler decides how entries are read and written.
 */
package com.solmetro.comm;

import java.io.IOException;
import java.util.Set;

/*
 * JAR,ZIP文件操作类，实现了解压,更新,压缩几个功能
 *
 */
public abstract class JarUtil {
	private static final String TYPE_ZIP =".zip";
	private static final String TYPE_JAR =".jar";
	
	
	/**解压jar文件
	 * prefixPath 解压输出的目录
	 * selectFiles jar文件中要解压的文件列表，为空则解压所有文件
	 * sourceName 要解压的jar文件名
	 * return 返回selectFiles中没有找到的文件列表
	 */
	public static Set<String> extractFile(String prefixPath,
			Set<String> selectFiles,String sourceName)throws Exception{
		if(sourceName==null){
			throw new RuntimeException("sourceName is null!");
		}
		JarZipHandler handler = getHandler(sourceName);
		// Returns the selected names that were not extracted as regular files, or null when every
		// entry was extracted.
		return handler.extractFile(prefixPath, selectFiles, sourceName);
	}
	/***
	 * 根据文件名称后缀判定 文件类型
	 * @param fileName
	 * @return
	 */
	private static JarZipHandler getHandler(String fileName){
		// The suffix check ignores case, so a.ZIP uses ZipHandler; any other suffix, such as
		// a.war, falls back to the jar handler.
		JarZipHandler handler = new JarHandler();
		if(fileName.toLowerCase().endsWith(TYPE_ZIP)){
			handler = new ZipHandler();
		}else if(fileName.toLowerCase().endsWith(TYPE_JAR)){
			handler = new JarHandler();
		}
		return handler;
	}
	
	/**更新jar文件
	 * updateFilePath 待更新的文件所在的路径	
	 * hs 待更新的文件列表,为空则更新updateFilePath中所有文件
	 * targetJarName 目标jar文件名 
	 */
	public static Set<String> updateFile(String updateFilePath, 
			Set<String> hs, String targetJarName)throws Exception{
		if(targetJarName==null){
			throw new RuntimeException("targetJarName is null!");
		}
		JarZipHandler handler = getHandler(targetJarName);
		// Returns the entry names written from disk; entries of the old archive outside that set
		// are copied over unchanged.
		return handler.updateFile(updateFilePath, hs, targetJarName);
	}
	
	/**
	 * 压缩文件
	 * prefixPath 需要压缩的目录
	 * filterStr 需要压缩的文件类型 如.key;.xml
	 * targetJarName 输出压缩文件名
	 */
	public static void formJarFile(String prefixPath, String filterStr, 
			String targetJarName)
	throws IOException{
		if(targetJarName==null){
			throw new RuntimeException("targetJarName is null!");
		}
		JarZipHandler handler = getHandler(targetJarName);
		// filterStr is matched against file extensions by ContainFileFilter, and the matching
		// files are packed under their paths relative to prefixPath.
		handler.formJarFile(prefixPath, filterStr, targetJarName);
	}

	/**
	 * 压缩文件
	 * prefixPath 需要压缩的目录
	 * set 需要压缩的文件集合
	 * targetName 输出目标文件名
	 */
 	public static void formJarFile(String prefixPath, Set<String> set, String targetName) throws IOException {
		if(targetName==null){
			throw new RuntimeException("targetName is null!");
		}
		JarZipHandler handler = getHandler(targetName);
		// With a null set, every file under prefixPath is packed.
		handler.formJarFile(prefixPath, set, targetName);
	}
}
