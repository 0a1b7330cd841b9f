/*
 * Decides whether copying a source file to a destination is allowed.
 */
package com.solmetro.comm;

import java.io.File;

/*
 * 拷贝文件时使用的过滤文件类型过滤器接口类
 * 判定文件是否可以复制的条件
 */
public interface ICopyFilter {
	public boolean accept(File source,File des);
}
