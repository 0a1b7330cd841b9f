/*
 * Carries one page request. Offset and size are fixed at construction, and totalCount stays 0
 * until PageInterceptor counts the query's rows and calls setTotalCount.
 */
package com.solmetro.db;

/**
 * The plain IPage that callers hand to the DAOs.
 */
public class Page implements IPage {
	private int offset;
	private int pageSize;
	private int totalCount;

	public Page(int offset, int pageSize) {
		this.offset = offset;
		this.pageSize = pageSize;
	}

	public int getOffset() {
		return offset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
