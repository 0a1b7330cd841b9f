/*
 * Describes one template cell. Row and column are fixed by the constructor and have no setters,
 * while the cell, its text, its spans and formaterKey are filled in afterwards through setters.
 */
package com.solmetro.comm.xls.config;

import org.apache.poi.ss.usermodel.Cell;

/**
 * A template cell: its position, the template cell itself, its text and the cells it spans.
 */
public class CellDefine {

	private int row;

	private int col;

	private Cell cell;

	private String content;

	/**
	 * Defaults to 1, so a cell covers only itself until setRowSpan changes it.
	 */
	private int rowSpan = 1;

	/**
	 * Same default of 1 for columns, changed only by setColSpan.
	 */
	private int colSpan = 1;

	private String formaterKey;

	public CellDefine(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public Cell getCell() {
		return cell;
	}

	public void setCell(Cell cell) {
		this.cell = cell;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String getFormaterKey() {
		return formaterKey;
	}

	public void setFormaterKey(String formaterKey) {
		this.formaterKey = formaterKey;
	}
}
