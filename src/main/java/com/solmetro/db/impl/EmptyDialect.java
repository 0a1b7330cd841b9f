/*
 * Fallback dialect that reports no paging support and returns null page SQL.
 */
package com.solmetro.db.impl;

import com.solmetro.db.DatabaseDialect;
import com.solmetro.db.IPage;

/**
 * 
 * <p>EmptyDialect.java</p>
 */
public class EmptyDialect implements DatabaseDialect {

	@Override
	public StringBuilder bulildPageSql(String sql, IPage page) {
		return null;
	}

	public boolean supportsPaged() {
		return false;
	}

	public String getSelectCountSql(String sql) {
		// Counts rows by wrapping the query as subquery t.
		return "select count(1) from (" + sql + ") t";
	}
}
