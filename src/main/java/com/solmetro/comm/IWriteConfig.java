/*
 * Supplies the properties that ConfigFactory.saveConfig merges into a file.
 */
package com.solmetro.comm;

import java.util.Properties;

public interface IWriteConfig {
	/**写参数文件 获取需要存储的属性**/
	Properties getSaveProps();
}
