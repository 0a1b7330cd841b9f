package com.solmetro.comm.xls.config;

/**
 * Set by XlsFormatDefine.buildHeadCellDefine from the cell's ${...} text.
 */
public enum HeadType {
	DYNC,              //动态表达式,代表一个行项目
	STATIC,            //静态表达式, 代表一个值
	CONST              //常量
}
