/*
 * Database kinds that the dialect factory maps to their dialects.
 */
package com.solmetro.db;

/**
 * <p>数据库类型枚举体</p>
 * <p>DatabaseType.java</p>
 */
public enum DatabaseType {
	mysql, oracle, db2
}
