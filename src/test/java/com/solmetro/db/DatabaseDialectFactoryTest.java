/*
 * Checks the SQL that each dialect builds for one page of 10 rows starting after row 20, and the
 * count query that wraps the original statement. A null database type gets EmptyDialect, which
 * does no paging.
 */
package com.solmetro.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.db.impl.EmptyDialect;

import org.junit.jupiter.api.Test;

class DatabaseDialectFactoryTest {
	private static final String SQL = "select * from sys_role";
	/**
	 * The first argument is the offset and the second the size. MySQL writes them as "limit
	 * 20,10". Oracle bounds rownum by 30, which is 20 plus 10, and rownum_ from below by 20.
	 */
	private final IPage page = new Page(20, 10);

	@Test
	void mysqlPagesWithLimit() {
		DatabaseDialect d = DatabaseDialectFactory.getDialect(DatabaseType.mysql);
		assertTrue(d.supportsPaged());
		assertEquals(SQL + " limit 20,10", d.bulildPageSql(SQL, page).toString());
		assertEquals("select count(1) from (" + SQL + ") t", d.getSelectCountSql(SQL));
	}

	@Test
	void oraclePagesWithRownum() {
		DatabaseDialect d = DatabaseDialectFactory.getDialect(DatabaseType.oracle);
		assertTrue(d.supportsPaged());
		assertEquals("select * from (select row_.*, rownum rownum_ from (" + SQL + ") row_ where rownum <= 30) where rownum_ > 20",
				d.bulildPageSql(SQL, page).toString());
		assertEquals("select count(1) from (" + SQL + ") t", d.getSelectCountSql(SQL));
	}

	@Test
	void db2PagesWithRownumber() {
		DatabaseDialect d = DatabaseDialectFactory.getDialect(DatabaseType.db2);
		assertTrue(d.supportsPaged());
		// DB2 numbers rows with rownumber() over() and keeps rows 21 to 30 through the same two
		// bounds.
		assertEquals("select * from (select row_.*, rownumber() over() as rownumber_ from (" + SQL
				+ ") as row_) as temp_ where rownumber_ > 20 and rownumber_ <= 30", d.bulildPageSql(SQL, page).toString());
		// DB2's count query differs only in naming its derived table with "as t".
		assertEquals("select count(1) from (" + SQL + ") as t", d.getSelectCountSql(SQL));
	}

	@Test
	void otherTypeGetsTheEmptyDialect() {
		DatabaseDialect d = DatabaseDialectFactory.getDialect(null);
		assertTrue(d instanceof EmptyDialect);
		assertFalse(d.supportsPaged());
		// EmptyDialect builds no paged statement at all and returns null.
		assertNull(d.bulildPageSql(SQL, page));
	}
}
