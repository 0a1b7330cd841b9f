/*
 * Contract each database dialect fulfils: paged SQL, paging support and count SQL.
 */
package com.solmetro.db;

/**
 * <p>方言</p>
 */
public interface DatabaseDialect {
	public StringBuilder bulildPageSql(String sql, IPage page);
	public boolean supportsPaged();
	public String getSelectCountSql(String sql);
}
