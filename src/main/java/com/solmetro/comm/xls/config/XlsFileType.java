/*
 * Output workbook format: XlsOutputer makes an XSSF workbook for XLSX and an HSSF one otherwise.
 */
package com.solmetro.comm.xls.config;

/**
 * xls输入或输出文件类型
 */
public enum XlsFileType {
	XLS,
	XLSX
}
