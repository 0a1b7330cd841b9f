/*
 * Reads a template layout from a "key=value,..." string and builds two header trees against the
 * sheet given by setSheet. Row heads span from the area's left edge to the center column, over
 * rows center.y up to bottom. Column heads span from the center column to the area's right edge,
 * over rows top up to center.y. Each head's text becomes a CONST, DYNC "${field}" or STATIC
 * "${field=value}" head, optionally in "expression:display" form. getCellDefine gives cached
 * per-cell definitions. setSheet must come before initRowDefine, initColDefine and getCellDefine.
 */
package com.solmetro.comm.xls.config;

import com.solmetro.comm.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

public class XlsFormatDefine {

	private Sheet sheet;
	
	/**
	 * Zero-based first row of the column header area, one less than the "top" property.
	 */
	private int top;
	
	/**
	 * Zero-based row where the row heads stop (exclusive) and the tail area starts.
	 */
	private int bottom;
	
	private XlsPoint center;
	
	private int pagesize;
	
	private XlsArea area;
	
	private String tableKey = "rows";
	
	private HeadCellDefine rowDefine;
	
	private HeadCellDefine colDefine;
	
	private List<DataCellDefine> dataCells;
	
	private HashMap<String, CellDefine> cellCache = new HashMap<String, CellDefine>();
	
	public XlsFormatDefine(String propStr) {
		setInitProperties(propStr);
	}
	
	/**
	 * The root is a DYNC head at the center point, and its children are the leftmost heads down
	 * the row area.
	 */
	public void initRowDefine() {
		XlsArea rowArea = new XlsArea(this.area.getLeft(), this.center.getX(), 
				center.getY(), this.bottom);
		HeadCellDefine headRoot = new HeadCellDefine(this.center.getY(), this.center.getX());
		headRoot.setType(HeadType.DYNC);
		initRowDefine(headRoot, rowArea);
		rowDefine = headRoot;
	}
	
	public void initColDefine() {
		XlsArea rowArea = new XlsArea(this.center.getX(), this.area.getRight(),top, this.center.getY());
		HeadCellDefine headRoot = new HeadCellDefine(this.center.getY(), this.center.getX());
		headRoot.setType(HeadType.DYNC);
		initColDefine(headRoot, rowArea);
		colDefine = headRoot;
	}
	
	/**
	 * Steps down the rows. The head at the area's left column becomes a child, and its colSpan
	 * narrows the child area to the columns on its right, over its own rows. Its rowSpan then
	 * moves y to the next head. Once the area has no width, y simply advances to the end.
	 */
	private void initRowDefine(HeadCellDefine rootHead, XlsArea rootArea) {
		for(int y=rootArea.getTop(); y<rootArea.getBottom(); ) {
			if(rootArea.getWidth() > 0) {
				Cell cell = sheet.getRow(y).getCell(rootArea.getLeft());
				HeadCellDefine hcd = buildHeadCellDefine(cell);
				hcd.setParent(rootHead);
				XlsArea childArea = new XlsArea(rootArea.getLeft()+hcd.getColSpan(), rootArea.getRight(), y, y+hcd.getRowSpan());
				initRowDefine(hcd, childArea);
				y += hcd.getRowSpan();
				rootHead.getChilds().add(hcd);
			}else {
				y++;
			}
		}
	}
	
	/**
	 * The same walk, across the columns of the area's top row. A head recurses only when rows
	 * remain below it before the area's bottom.
	 */
	private void initColDefine(HeadCellDefine rootHead, XlsArea rootArea) {
		for(int y=rootArea.getLeft(); y<rootArea.getRight(); ) {
			Cell cell = sheet.getRow(rootArea.getTop()).getCell(y);
			HeadCellDefine hcd = buildHeadCellDefine(cell);
			hcd.setParent(rootHead);
			XlsArea childArea = new XlsArea(y,y+hcd.getColSpan(), rootArea.getTop()+hcd.getRowSpan(), rootArea.getBottom());
			if(childArea.getHeight() > 0) {
				initColDefine(hcd, childArea);
			}
			y += hcd.getColSpan();
			rootHead.getChilds().add(hcd);
		}
	}
	
	/**
	 * The cell must exist and hold text. "${dept}:Department" gives field part "${dept}" and
	 * content "Department", making a DYNC head with field "dept". "${type=A}:Type A" gives a
	 * STATIC head with field "type" and key value "A". "Total" has no "${" and gives CONST. A
	 * colon at index 0 is not a separator.
	 */
	private HeadCellDefine buildHeadCellDefine(Cell cell) {
		HeadCellDefine hcd = new HeadCellDefine(cell.getRowIndex(), cell.getColumnIndex());
		hcd.setCell(cell);
		hcd.setContent(cell.getStringCellValue());
		this.setSpanOnCell(hcd, cell);
		// The bottom-right cell's bottom and right borders are put on the top-left cell so the
		// merged head keeps its outer border. The style is cloned first so that other cells
		// sharing it keep theirs.
		if(hcd.getColSpan() > 1 || hcd.getRowSpan() > 1) {
			// E.g. a head at (3,1) spanning 2 rows and 3 columns takes the bottom and right
			// borders of the cell at (4,3).
			int rbRow = cell.getRowIndex() + hcd.getRowSpan() - 1;
			int rbCol = cell.getColumnIndex() + hcd.getColSpan() - 1;
			Cell rbCell = cell.getSheet().getRow(rbRow).getCell(rbCol);
			CellStyle newStyle = cell.getSheet().getWorkbook().createCellStyle();
			newStyle.cloneStyleFrom(cell.getCellStyle());
			cell.setCellStyle(newStyle);
			cell.getCellStyle().setBorderBottom(rbCell.getCellStyle().getBorderBottom());
			cell.getCellStyle().setBottomBorderColor(rbCell.getCellStyle().getBottomBorderColor());
			cell.getCellStyle().setBorderRight(rbCell.getCellStyle().getBorderRight());
			cell.getCellStyle().setRightBorderColor(rbCell.getCellStyle().getRightBorderColor());
		}

		if(hcd.getContent() != null) {
			int idx = hcd.getContent().indexOf(':');
			String fieldStr = hcd.getContent().trim();
			String displayStr = hcd.getContent();
			if(idx > 0) {
				fieldStr = hcd.getContent().substring(0, idx);
				displayStr = hcd.getContent().substring(idx+1);
				hcd.setContent(displayStr);
			}
				int si = fieldStr.indexOf("${");
				int ei = fieldStr.indexOf("}");
				if(0<=si && si<ei) {
					String fnStr = fieldStr.substring(si+2, ei);
					int fidx = fnStr.indexOf('=');
					if(fidx > 0) {
						hcd.setType(HeadType.STATIC);
						hcd.setFieldName(fnStr.substring(0, fidx).trim());
						hcd.setKeyValue(fnStr.substring(fidx+1).trim());
					}else {
						hcd.setType(HeadType.DYNC);
						hcd.setFieldName(fnStr.trim());
					}
				}else {
					// A CONST head keeps the full cell text, including any part before a colon.
					hcd.setType(HeadType.CONST);
					hcd.setContent(cell.getStringCellValue());
				}
		}
		return hcd;
	}

	/**
	 * x is the column and y the row, both zero-based. The first call for a cell that owns a merge
	 * clones its style and adds the far corner's borders, as buildHeadCellDefine does; the cache
	 * keeps this from happening twice. Content is set only for string cells.
	 */
	public CellDefine getCellDefine(int x, int y) {
		String key = x + "," + y;
		if(cellCache.containsKey(key)) {
			return cellCache.get(key);
		}
		Cell cell = sheet.getRow(y).getCell(x);
		if(cell == null) {
			System.out.println("[" + y + "," + x + "]");
			return null;
		}
		// A cell inside a merged region but not at its top-left gives null, so only the region's
		// owner is represented; such nulls are not cached.
		for(int i=0; i<sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			if( (region.getFirstColumn() <= x && x <= region.getLastColumn()) 
					&& (region.getFirstRow() <= y && y <= region.getLastRow()) 
					&& (x != region.getFirstColumn() || y != region.getFirstRow())) {
				return null;
			}
		}
		
		CellDefine cellDefine = new CellDefine(y, x);
		cellDefine.setCell(cell);
		if(cell.getCellType() == Cell.CELL_TYPE_STRING) {
			cellDefine.setContent(cell.getStringCellValue());
		}
		this.setSpanOnCell(cellDefine, cell);
		if(cellDefine.getColSpan() > 1 || cellDefine.getRowSpan() > 1) {
			int rbRow = cell.getRowIndex() + cellDefine.getRowSpan() - 1;
			int rbCol = cell.getColumnIndex() + cellDefine.getColSpan() - 1;
			Cell rbCell = sheet.getRow(rbRow).getCell(rbCol);
			CellStyle newStyle = sheet.getWorkbook().createCellStyle();
			newStyle.cloneStyleFrom(cell.getCellStyle());
			cell.setCellStyle(newStyle);
			newStyle.setBorderBottom(rbCell.getCellStyle().getBorderBottom());
			newStyle.setBottomBorderColor(rbCell.getCellStyle().getBottomBorderColor());

			newStyle.setBorderRight(rbCell.getCellStyle().getBorderRight());
			newStyle.setRightBorderColor(rbCell.getCellStyle().getRightBorderColor());
		}
		cellCache.put(x + "," + y, cellDefine);
		return cellDefine;
	}
	
	/**
	 * Spans are set only when the cell is the top-left of a merged region; other cells keep their
	 * current spans. E.g. region B2:D3 gives colSpan 3 and rowSpan 2.
	 */
	private void setSpanOnCell(CellDefine hcd, Cell cell) {
		int c = sheet.getNumMergedRegions();
		for(int i=0; i<c; i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			int col = cell.getColumnIndex();
			int row = cell.getRowIndex();
			if(col == region.getFirstColumn() && row == region.getFirstRow()) {
				hcd.setColSpan(region.getLastColumn() - region.getFirstColumn() + 1);
				hcd.setRowSpan(region.getLastRow() - region.getFirstRow() + 1);
				break;
			}
		}		
	}
	
	/**
	 * Entries without '=', or with '=' first, are skipped, and a repeated key keeps its last
	 * value. point, area, top and bottom are required, and each one missing throws a
	 * RuntimeException. pagesize is optional and stays 0 when absent.
	 */
	private void setInitProperties(String propStr) {
		String[] props = StringUtils.toArray(propStr, ',');
		HashMap<String, String> map = new HashMap<String, String>();
		for(int i=0; i<props.length; i++) {
			String one = props[i];
			int idx = one.indexOf('=');
			if(idx > 0) {
				map.put(one.substring(0, idx), one.substring(idx+1));
			}
		}
		//center
		String pointStr = map.get("point");
		if(pointStr == null) {
			throw new RuntimeException("格式错误:未指定point属性");
		}
		this.center = new XlsPoint(pointStr);
		//area
		String areaStr = map.get("area");
		if(areaStr == null) {
			throw new RuntimeException("格式错误:未指定area属性");
		}else {
			this.area = new XlsArea(areaStr);
		}
		//top
		String topStr = map.get("top");
		if(topStr == null) {
			throw new RuntimeException("格式错误:未指定top属性");
		}else {
			// Turns the one-based row number into an index, e.g. top=3 gives 2.
			this.top = StringUtils.parseInt(topStr, 0) - 1;
		}
		//bottom
		String bottomStr = map.get("bottom");
		if(bottomStr == null) {
			throw new RuntimeException("格式错误:未指定bottom属性");
		}else {
			this.bottom = StringUtils.parseInt(bottomStr, 1) - 1;
		}
		//pagesize
		String pagesizeStr = map.get("pagesize");
		if(pagesizeStr != null) {
			this.pagesize = StringUtils.parseInt(pagesizeStr, 50);
		}		
	}
	
	public XlsPoint getCenter() {
		return center;
	}

	public void setCenter(XlsPoint center) {
		this.center = center;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * Rows from the area's top down to top, where the column header area begins.
	 */
	public XlsArea getHeaderArea() {
		return new XlsArea(area.getLeft(), area.getRight(), area.getTop(), top);
	}
	
	public XlsArea getRowArea() {
		return null;
	}
	
	public XlsArea getColumnArea() {
		return null;
	}
	
	public XlsArea getTailArea() {
		return new XlsArea(area.getLeft(), area.getRight(), bottom, area.getBottom());
	}

	public XlsArea getArea() {
		return area;
	}

	public void setArea(XlsArea area) {
		this.area = area;
	}

	/**
	 * The corner above the row heads and left of the column heads.
	 */
	public XlsArea getLeftTopArea() {
		return new XlsArea(area.getLeft(), center.getX(), top, center.getY());
	}
	
	public HeadCellDefine getRowDefine() {
		return rowDefine;
	}

	public HeadCellDefine getColDefine() {
		return colDefine;
	}

	public List<DataCellDefine> getDataCells() {
		return dataCells;
	}
	
	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	
}
