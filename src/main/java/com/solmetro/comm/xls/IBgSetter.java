/*
 * Applies a cell's background at grid position x,y, either to style text or to a POI cell.
 */
package com.solmetro.comm.xls;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Workbook;

public interface IBgSetter {
	public void setBackground(StringBuilder style, int x, int y, CellModel cell);
	public void setBackground(Workbook wb, Cell cell, int x, int y, CellModel cellModel);
	
}
