/*
 * Implements extraction, in-place update and creation of zip-format archives, leaving stream and
 * entry construction to subclasses through three factory methods. extractFile walks an archive's
 * entries and writes the selected ones under a target directory, stopping at any entry whose path
 * resolves outside it. updateFile writes chosen files from a directory into a temporary archive
 * and copies the old archive's other entries after them. It then deletes the old archive and
 * renames the temporary one in its place. formJarFile packs files named relative to a directory,
 * listing them with getAllFileNames and ContainFileFilter when no set is given.
 */
package com.solmetro.comm;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * jar zip 操作的抽象类
 */
public abstract class JarZipHandler {
	public Set<String> extractFile(String prefixPath,Set<String> selectFiles,
			String sourceJarName)throws Exception{
		ZipInputStream jis = getZipInputStream(sourceJarName);
		BufferedOutputStream fos = null;
		Set<String> files = null;
		if(selectFiles!=null){
			// Copied so that removing found names leaves the caller's set alone; the leftovers are
			// returned as names not found, and a null selection means extract everything and
			// return null.
			files = new HashSet<String>(selectFiles);
		}
		try{
			ZipEntry jarEntry = jis.getNextEntry();
			byte[] buffer = new byte[4096];
			while((jarEntry !=null)) {
				// The first chunk is read before the entry is chosen; a file entry writes that
				// chunk first, and a skipped entry keeps reading until its data ends.
				int read = jis.read(buffer);
				if(files==null||files.contains(jarEntry.getName())){
					//新的文件名称
					String tmpfilename = prefixPath + "/" + jarEntry.getName();
					// Example: prefixPath out with entry ../x.txt resolves next to out, not inside
					// it, so extraction stops with an IOException before anything is written
					// there.
					if (!isInsideDir(new File(prefixPath + "/"), new File(tmpfilename))) {
						throw new IOException("Entry [" + jarEntry.getName() + "] is outside of [" + prefixPath + "]");
					}
					
					if (jarEntry.isDirectory()) {
	                    if (!FileUtils.mkdirs(tmpfilename)) {
	                        throw new IOException("\ufffd\ufffd\ufffd\ufffd\u013f\u00bc\u02a7\ufffd\ufffd[" + tmpfilename + "]");
	                    }
	                } else {
	                    try {
	                        FileUtils.createFilePath(tmpfilename);
	                        fos = new BufferedOutputStream(new FileOutputStream(tmpfilename));
	                        while (read != -1) {
	                            fos.write(buffer, 0, read);
	                            read = jis.read(buffer);
	                        }
	                        if(files!=null){
	                        	// Only regular-file entries are removed from the remaining set, so
	                        	// a selected directory name stays in the returned set.
	                        	files.remove(jarEntry.getName());
	                        }
	                    } finally {
	                        IOUtil.closeQuietly(fos);
	                    }
	                }
				}else{
					while (read != -1){
                        read = jis.read(buffer);
                    }
				}
				jarEntry = jis.getNextEntry();
			}
		}catch(Exception e){
			throw e;
		}finally{
			IOUtil.closeQuietly(jis);
			IOUtil.closeQuietly(fos);
		}
		return files;
	}
	
	
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The base directory itself counts as inside.
		if (targetPath.equals(basePath)) {
			return true;
		}
		if (!basePath.endsWith(File.separator)) {
			// The trailing separator stops a sibling that shares the prefix, such as /data/out2
			// against /data/out, from passing the check.
			basePath = basePath + File.separator;
		}
		return targetPath.startsWith(basePath);
	}
	
	abstract protected ZipInputStream getZipInputStream(String sourceJarName)throws FileNotFoundException,IOException;

	public Set<String> updateFile(String updateFilePath, Set<String> hs, String targetJarName)throws Exception{
		int read = 0;
		// The new archive is built beside the target as name.temp and replaces the target only
		// after both passes finish.
		String tmpFileName = targetJarName + ".temp";
		File updateFile = new File(updateFilePath);
		if (updateFile.exists() && updateFile.isDirectory()) {
			File targetFile = new File(targetJarName);
			if(!targetFile.exists()||targetFile.isDirectory() ){
				throw new RuntimeException("\u013f\ufffd\ufffd\ufffd\u013c\ufffd["+targetJarName+"]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
			if(hs==null){
				// With no list given, every file under the update directory is written, named by
				// its path relative to that directory.
				hs =getAllFileNames(updateFilePath, null);
			}
			Set<String> newset = new HashSet<String>();
			byte[] buffer = new byte[1024];
			FileInputStream fis = null;
			ZipOutputStream jos = null;
			ZipEntry zipEntry;
			try{
				jos = getZipOutputStream(tmpFileName);
				Iterator<String> iter = hs.iterator();
				while(iter.hasNext()){
					String entry = iter.next();
					// A file that cannot be opened is skipped and left out of newset, so the old
					// entry with the same name is kept; a failure once its entry is opened aborts.
					zipEntry = null;
					try{
	                    // 本地磁盘上的文件
	                    fis = new FileInputStream(updateFilePath + "/" + entry);
	                    // 把此文件加入到新建的jarEntry
	                    zipEntry = newEntry(entry);
	                    jos.putNextEntry(zipEntry);
	                    while( (read = fis.read(buffer)) != -1) {
	                    	jos.write(buffer, 0, read);
	                    }
	                    jos.flush();
	                    // newset records the names written from disk; the second pass uses it to
	                    // skip old entries with the same name, so the new content wins.
	                    newset.add(zipEntry.getName());
					}catch(Exception e){
						// ignored only while the entry is not yet opened
						if(zipEntry != null){
							throw e;
						}
					}finally {
                    	IOUtil.closeQuietly(fis);
                    }
				}
			}catch(Exception e){
				// jos is closed only on failure here; on success it stays open, because the second
				// pass appends the old archive's remaining entries to the same stream.
				IOUtil.closeQuietly(jos);
				throw e;
			}finally{
				IOUtil.closeQuietly(fis);
			}
			// 复制原文件中未被更新的条目
			ZipInputStream jis =null;
			try{
				jis = getZipInputStream(targetJarName);
				while(true) {
					zipEntry = jis.getNextEntry();
	                if (zipEntry == null) {
	                    break;
	                }
	                // Old entries replaced in the first pass are read past and not copied, so each
	                // name appears once in the result.
	                if (newset.contains(zipEntry.getName())){
                       while (jis.read(buffer) != -1) {
                           // 跳过已被替换条目的旧数据
                       }
                       continue;
                    }
	                // The entry read from the old archive is passed to putNextEntry as it is,
	                // keeping its name and attributes.
	                jos.putNextEntry(zipEntry);
	                while(true) {
	                	read = jis.read(buffer);
	                	if(read == -1) {
	                	break; 
	                	}
	                	jos.write(buffer, 0, read);
	                }
				}
			}catch(Exception e){
				throw e;
			}finally{
				IOUtil.closeQuietly(jos);
				IOUtil.closeQuietly(jis);
			}

			// Delete and rename run only when neither pass threw, so on any failure the target
			// archive is left as it was.
			FileUtils.deleteFile(new File(targetJarName),false);
			FileUtils.rename(tmpFileName, targetJarName);
			return newset;
		}else{
			throw new RuntimeException("\u0534\ufffd\u013c\ufffd\ufffd\ufffd\u013f\u00bc["+targetJarName+"]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
	}
	
	abstract protected ZipOutputStream getZipOutputStream(String tmpFileName)throws FileNotFoundException,IOException;
	
	public void formJarFile(String prefixPath,Set<String> set, String targetName)throws IOException{
		String[] pathAndName = FileUtils.translatePath("", targetName);
		// The first element of translatePath's result goes to FileUtils.mkdirs, and a false result
		// stops packing before any file is opened.
		if(!FileUtils.mkdirs(pathAndName[0])){
			throw new IOException("\ufffd\u07b7\ufffd\ufffd\ufffd\ufffd\ufffd\u013f\u00bc["+pathAndName[0] + "]");
		}
		ZipOutputStream jos =null;
		FileInputStream fis;
		ZipEntry zipEntry;
		byte[] buffer = new byte[4096];
		if(set==null){
			// A '*' filter accepts every file, so a null set packs everything under prefixPath.
			set =getAllFileNames(prefixPath, new ContainFileFilter("*"));
		}
		// A file that fails is reported and skipped while packing goes on; only the last such
		// exception is rethrown, after the archive has been closed.
		IOException exp = null;
		try{
			jos = getZipOutputStream(targetName);
			Iterator<String> iter = set.iterator();
			while(iter.hasNext()){
				String entry = iter.next();
				fis =null;
				try{
                    // 本地磁盘上的文件
                    zipEntry =  newEntry(entry);
                    jos.putNextEntry(zipEntry);
                    fis= new FileInputStream(prefixPath +"/"+entry);
                    int num = fis.read(buffer);
                    while (num != -1) {
                        jos.write(buffer, 0, num);
                        num = fis.read(buffer);
                    }
                    jos.flush();
				}catch(FileNotFoundException e){
					exp = e;
					System.out.println("File[" + entry +"] NotFound ");
				}catch(IOException e){
					exp = e;
					System.out.println("IOException ["+ entry + "]");
				}finally{
					IOUtil.closeQuietly(fis);
				}
			}
		}finally{
			IOUtil.close(jos);
		}
		if(exp!=null){
			throw exp;
		}
	}
	
	abstract protected ZipEntry newEntry(String entry);

	public static Set<String> getAllFileNames(String prefixPath,FileFilter filter){
		File file = new File(prefixPath);
		if(!file.exists()||!file.isDirectory()){
			throw new RuntimeException("\u013f\u00bc["+prefixPath+"]\ufffd\ufffd\ufffd\ufffd\ufffd\u06a3\ufffd");
		}
		Set<String> set = new HashSet<String>();
		// The absolute root path length is passed down so each file's name can be cut to a path
		// relative to the root.
		getFileNames(set,file.getAbsolutePath().length(),prefixPath,filter);
		return set;
	}
	
	private static void getFileNames(Set<String> set, int rootPathLen, String path,FileFilter filter){
		final File[] files = new File(path).listFiles(filter);
		for(int i=0;i<files.length;i++){
			if(files[i].isFile()){
				// 去掉根路径的长度得到相对路径，加1以去掉根路径后的分隔符
				try{
					// Example: root /data/in (length 8) and file /data/in/sub/a.xml give
					// sub/a.xml; the +1 drops the separator after the root.
					set.add(files[i].getAbsolutePath().substring(rootPathLen+1));
				}catch(Exception e){
					System.out.println(path+"  "+files[i].getPath()+"  "+rootPathLen);
				}
			}else{
				// Directories are descended into with the same filter, so the filter must accept
				// directories for nested files to be found.
				getFileNames(set,rootPathLen, files[i].getAbsolutePath(),filter);
			}
		}
	}
	
	public static class ContainFileFilter implements FileFilter{
		private String postfix="";
		public ContainFileFilter(String fn){
			if(fn!=null){
				this.postfix = fn;
			}
		}
		public boolean accept(File file) {
			// '*' accepts every file before the directory test is reached.
			if(postfix.equals("*")){
				return true;
			}
			if(file.isDirectory()){
				// Directories always pass so that getFileNames can descend into them.
				return true;
			}
			String name = file.getAbsolutePath();
			name = name.substring(name.lastIndexOf('.')+1);
			// The text after the last dot is searched for anywhere in the filter string. Example:
			// filter .key;.xml accepts a.xml because xml occurs in it; a path with no dot searches
			// for the whole path.
			return postfix.indexOf(name)!=-1;
		}
	}
	
	public void formJarFile(String prefixPath,String filterStr,
			String targetJarName)throws IOException{
		FileFilter fn = new ContainFileFilter(filterStr);
		Set<String> set = getAllFileNames(prefixPath, fn);
		formJarFile(prefixPath, set, targetJarName);
	}
}
