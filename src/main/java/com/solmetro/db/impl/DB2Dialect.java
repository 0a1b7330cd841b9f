/*
 * Builds DB2 paged and count SQL by wrapping the caller's query as a subquery.
 */
package com.solmetro.db.impl;

import com.solmetro.db.DatabaseDialect;
import com.solmetro.db.IPage;

/**
 * DB2: ROWNUMBER() OVER() around the query.
 */
public class DB2Dialect implements DatabaseDialect {

	@Override
	public StringBuilder bulildPageSql(String sql, IPage page) {
		// Rows are numbered from 1, so offset 20 with size 10 keeps rownumber_ 21 through 30.
		return new StringBuilder("select * from (select row_.*, rownumber() over() as rownumber_ from (").append(sql)
				.append(") as row_) as temp_ where rownumber_ > ").append(page.getOffset())
				.append(" and rownumber_ <= ").append(page.getOffset() + page.getPageSize());
	}

	public boolean supportsPaged() {
		return true;
	}

	public String getSelectCountSql(String sql) {
		return "select count(1) from (" + sql + ") as t";
	}
}
