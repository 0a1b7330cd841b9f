/*
 * Converts cell values to display text and parses text back into values.
 */
package com.solmetro.comm.xls;

public interface ICellValueFormat {
	public String format(Object value);
	public Object parse(Object text);
}
