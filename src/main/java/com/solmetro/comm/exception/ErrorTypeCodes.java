/*
 * String error codes that BocException and its subclasses store as their code, one constant per
 * kind of error.
 */
package com.solmetro.comm.exception;

public class ErrorTypeCodes {
    //长度过长
    public static final String TOOLONG= "00004";
    //交易码无效
    public static final String ERROR_TRANCODE= "00002";
    //系统错误
    public static final String SYS= "00001";
    //格式不对
    public static final String ERROR_FORMAT= "00007";
    //系统忙
    public static final String ERROR_BUSY= "00006";
    //系统停机
    public static final String ERROR_STOPSERVIE= "00008";
}
