/*
 * Builds MySQL paged and count SQL from the caller's query.
 */
package com.solmetro.db.impl;

import com.solmetro.db.DatabaseDialect;
import com.solmetro.db.IPage;

/**
 * MySQL and MariaDB: LIMIT offset, size.
 */
public class MysqlDialect implements DatabaseDialect {

	@Override
	public StringBuilder bulildPageSql(String sql, IPage page) {
		// Appends LIMIT offset,size: offset 20 with size 10 gives " limit 20,10", which is rows 21
		// to 30.
		return new StringBuilder(sql).append(" limit ").append(page.getOffset()).append(',').append(page.getPageSize());
	}

	public boolean supportsPaged() {
		return true;
	}

	public String getSelectCountSql(String sql) {
		return "select count(1) from (" + sql + ") t";
	}
}
