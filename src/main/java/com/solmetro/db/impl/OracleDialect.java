/*
 * Builds Oracle paged and count SQL by wrapping the caller's query.
 */
package com.solmetro.db.impl;

import com.solmetro.db.DatabaseDialect;
import com.solmetro.db.IPage;

/**
 * Oracle: ROWNUM around the query.
 */
public class OracleDialect implements DatabaseDialect {

	@Override
	public StringBuilder bulildPageSql(String sql, IPage page) {
		// The inner rownum cut keeps the first offset+size rows, and the outer rownum_ test drops
		// the first offset rows: offset 20 with size 10 keeps rows 21 to 30.
		return new StringBuilder("select * from (select row_.*, rownum rownum_ from (").append(sql)
				.append(") row_ where rownum <= ").append(page.getOffset() + page.getPageSize())
				.append(") where rownum_ > ").append(page.getOffset());
	}

	public boolean supportsPaged() {
		return true;
	}

	public String getSelectCountSql(String sql) {
		return "select count(1) from (" + sql + ") t";
	}
}
