/*
 * Reports an operation's success, a count and an error message.
 */
package com.solmetro.comm;

/**
 * 结果信息描述接口
 */
public interface IResultMsg {
	public boolean isSuccessful();
	public long getCount();
	public String getErrorMessage();
}
