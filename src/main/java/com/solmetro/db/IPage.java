package com.solmetro.db;

/**
 * A page of a query: the rows to skip, the rows to take, and the total the query would give.
 */
public interface IPage {
	int getOffset();

	int getPageSize();

	int getTotalCount();

	void setTotalCount(int totalCount);
}
