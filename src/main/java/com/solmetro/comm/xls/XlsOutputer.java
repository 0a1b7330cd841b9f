/*
 * Writes an XlsGridModel into a new XLS or XLSX workbook and streams it out. Each non-null
 * CellModel becomes a cell. Its style, row height and, on the last grid row, column width come
 * from the template cell behind its cell define, and its value comes from the model data. Spans
 * become merged regions, and a second pass gives each region's edge cells the style of its
 * top-left cell. A template cell comment can hand a cell to an IBgSetter. Call setModel and either
 * setOutputFile or setOutputStream before output; a setType call after setOutputFile overrides the
 * type it picked.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.ObjectUtil;
import com.solmetro.comm.xls.config.XlsFileType;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XlsOutputer {

	private static Logger logger = LoggerFactory.getLogger(XlsOutputer.class);
	
	private XlsGridModel model;
	
	/**
	 * Set only by setOutputFile. Output closes the stream only when this is non-null, so a stream
	 * given through setOutputStream is left open for its owner.
	 */
	private String filepath;
	
	private OutputStream outStream;
	
	private XlsFileType type = XlsFileType.XLSX;
	
	/**
	 * Keyed by template cell, so each template style is created in this workbook once and then
	 * shared by every target cell copied from it. Emptied at each output, as each makes a new
	 * workbook.
	 */
	private HashMap<Cell, CellStyle> styles = new HashMap<Cell, CellStyle>();
	
	public void setModel(XlsGridModel model) {
		this.model = model;
	}

	/**
	 * The type comes from the text after the last dot: "report.xlsx" gives XLSX, while
	 * "report.xls" or "report.csv" gives XLS. A path with no dot makes substring(-1) throw. The
	 * file is opened, and created or truncated, right away.
	 */
	public void setOutputFile(String filepath) throws FileNotFoundException {
		this.filepath = filepath;
		String suffix = filepath.substring(filepath.lastIndexOf("."));
		if(suffix.indexOf("xlsx") != -1) {
			this.setType(XlsFileType.XLSX);
		}else {
			this.setType(XlsFileType.XLS);
		}
		this.outStream = new BufferedOutputStream(new FileOutputStream(filepath));
	}
	
	public void setOutputStream(OutputStream outStream) {
		this.outStream = outStream;
	}
	
	public void setType(XlsFileType fileType) {
		this.type = fileType;
	}
	
	/**
	 * Logs and returns false when writing or closing fails, and returns true otherwise. A null
	 * model throws instead.
	 */
	public boolean output() {
		if(this.model == null) {
			throw new RuntimeException("XlsGridModel is null");
		}
		Workbook wb = null;
		if(type == XlsFileType.XLSX) {
			wb = new XSSFWorkbook();
		}else {
			wb = new HSSFWorkbook();
		}
		// Cached styles belong to the previous workbook and cannot be set on this one's cells.
		this.styles.clear();
		Sheet sheet = wb.createSheet(model.getName());
		sheet.setDefaultColumnWidth(20);
		Vector<Vector<CellModel>> grids = model.getGrids();
		for(int r=0; r<grids.size(); r++) {
			Vector<CellModel> row = grids.get(r);
			// A null grid row creates no sheet row, so later getRow calls for that index return
			// null.
			if(row != null) {
				Row hrow = sheet.createRow(r);
				CellRangeAddress region = null;
				for(int c=0; c<row.size(); c++) {
					CellModel cell = row.get(c);
					if(cell != null) {
						// E.g. a cell at r=2, c=1 with colSpan 3 and rowSpan 2 merges rows 2–3 and
						// columns 1–3.
						if(cell.getColSpan() > 1 || cell.getRowSpan() > 1) {
							region = new CellRangeAddress(r, r + cell.getRowSpan() - 1, 
									c, c + cell.getColSpan() - 1);
							sheet.addMergedRegion(region);
						}
						Cell hcell = hrow.createCell(c);
						Cell dcell = cell.getCellDefine().getCell();
						if(dcell != null) {
							hrow.setHeightInPoints(dcell.getRow().getHeightInPoints());
						}
						// Only cells on the last grid row copy their template column's width.
						// Columns without such a cell keep the default width of 20 characters set
						// above.
						if(r == grids.size()-1 && dcell != null) {
							int width = dcell.getSheet().getColumnWidth(dcell.getColumnIndex());
							sheet.setColumnWidth(c, width);
						}
						copyStyle(wb, dcell, hcell);
						// A template cell holding a formula gets no value from the model, though
						// its style has already been copied.
						if(dcell != null && dcell.getCellType() == Cell.CELL_TYPE_FORMULA) {
							
						}else if(cell.getData() != null) {
							// Numbers are written as doubles. Dates are written as numeric date
							// values, which show as dates only if the copied style carries a date
							// format. Anything else is written as its toString text.
							if(cell.getData() instanceof Number) {
								hcell.setCellType(Cell.CELL_TYPE_NUMERIC);
								hcell.setCellValue(((Number)cell.getData()).doubleValue());
							}else if(cell.getData() instanceof Date){
								hcell.setCellType(Cell.CELL_TYPE_NUMERIC);
								hcell.setCellValue(((Date)cell.getData()));
							}else {
								hcell.setCellValue(cell.getData().toString());
							}
						}
						// The template cell's comment text goes to manualSet after the value and
						// style are set, so the setter works on the finished cell.
						String bgc = hasBgSetter(dcell);
						if(bgc != null) {
							manualSet(wb, hcell, cell, r, c, bgc);
						}
					}
					
				}
			}
		}
		
		// Runs once all cells exist. For a region over rows 1–3 and columns 0–2, cells (2,0),
		// (3,0), (2,2), (3,2), (1,1), (1,2), (3,1) and (3,2) take the top-left cell's style, while
		// the inner cell (2,1) is left alone. Missing cells are created, but every row of the
		// region must exist.
		for(int i=0; i<sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			int firstRow = region.getFirstRow();
			int firstColumn = region.getFirstColumn();
			// The top-left cell is in the new workbook, so its style is copied within this
			// workbook and cached under this cell.
			Cell firstCell = sheet.getRow(firstRow).getCell(firstColumn);			
			for(int c=firstRow+1; c<=region.getLastRow(); c++) {
				Cell leftcell = this.getCell(sheet, c, firstColumn);
				copyStyle(wb, firstCell, leftcell);
				Cell rightcell = this.getCell(sheet, c, region.getLastColumn());
				copyStyle(wb, firstCell, rightcell);
			}
			
			for(int c=firstColumn+1; c<=region.getLastColumn(); c++) {
				Cell topcell = this.getCell(sheet, firstRow, c);
				copyStyle(wb, firstCell, topcell);
				Cell bottomcell = this.getCell(sheet, region.getLastRow(), c);
				copyStyle(wb, firstCell, bottomcell);
			}
		}
		
		try {
			wb.write(outStream);
		} catch (Exception e) {
			logger.error("", e);
			return false;
		}finally {
			try {
				if(this.filepath != null && outStream != null) {
					outStream.close();
				}
			}catch(Exception e1) {
				logger.error("", e1);
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Creates the cell when it is absent, so merged cells the grid left empty can still take a
	 * style. The row itself must already exist.
	 */
	private Cell getCell(Sheet sheet, int row, int column) {
		Cell cell = sheet.getRow(row).getCell(column);
		if(cell == null) {
			cell = sheet.getRow(row).createCell(column);
		}
		return cell;
	}

	/**
	 * A null source leaves the target's style unchanged. An HSSF style going into an HSSF workbook
	 * uses cloneStyleFrom; with XSSF on either side, which cloneStyleFrom cannot cross, the style
	 * is copied field by field with a fresh font.
	 */
	private void copyStyle(Workbook wb, Cell srcCell, Cell targetCell) {
		if(srcCell == null) {
			return;
		}
		CellStyle nstyle = this.styles.get(srcCell);
		if(nstyle == null) {
			CellStyle style = srcCell.getCellStyle();
			nstyle = wb.createCellStyle();
			if(wb instanceof XSSFWorkbook || style instanceof XSSFCellStyle) {
				Font font = wb.createFont();
				this.copyCellStyle(style, nstyle, font, wb, srcCell.getSheet().getWorkbook());	
			}else {
				nstyle.cloneStyleFrom(style);
			}
			this.styles.put(srcCell, nstyle);
		}
		targetCell.setCellStyle(nstyle);
	}
	
	/**
	 * 读取单元格批注中配置的背景设置类名
	 */
	private String hasBgSetter(Cell xlsCell) {
		if(xlsCell == null) {
			return null;
		}
		// Gives null when there is no cell, no comment or no comment text; otherwise it returns
		// the comment text unchanged.
		if(xlsCell.getCellComment() != null && xlsCell.getCellComment().getString() != null) {
			String x = xlsCell.getCellComment().getString().getString();
			if(x != null) {
				return x;
			}
		}
		return null;
	}
	
	/**
	 * The comment text goes to ObjectUtil.toObject. Only a result that is an IBgSetter is used;
	 * any other result is ignored.
	 */
	private void manualSet(Workbook wb, Cell hcell, CellModel cell, int r, int c, String bgc) {
		Object x = ObjectUtil.toObject(null, bgc);
		if(x != null && x instanceof IBgSetter) {
			IBgSetter bs = (IBgSetter)x;
			bs.setBackground(wb, hcell, r, c, cell);
		}
	}
	
	/**
	 * 复制单元格样式
	 */
	private void copyCellStyle(CellStyle fromStyle, CellStyle toStyle, Font font, Workbook wb, Workbook fromWb) {
		toStyle.setAlignment(fromStyle.getAlignment());

		// 边框和边框颜色
		toStyle.setBorderBottom(fromStyle.getBorderBottom());
		toStyle.setBorderLeft(fromStyle.getBorderLeft());
		toStyle.setBorderRight(fromStyle.getBorderRight());
		toStyle.setBorderTop(fromStyle.getBorderTop());
		toStyle.setTopBorderColor(fromStyle.getTopBorderColor());
		toStyle.setBottomBorderColor(fromStyle.getBottomBorderColor());
		toStyle.setRightBorderColor(fromStyle.getRightBorderColor());
		toStyle.setLeftBorderColor(fromStyle.getLeftBorderColor());

		// 背景和前景
		toStyle.setFillBackgroundColor(fromStyle.getFillBackgroundColor());
		XSSFColor xc = fromStyle instanceof XSSFCellStyle ? ((XSSFCellStyle)fromStyle).getFillForegroundColorColor() : null;
		// A theme or automatic colour has no RGB and is not copied.
		if (null != xc && null != xc.getRgb() && toStyle instanceof XSSFCellStyle) {
			byte []b = xc.getRgb();
			// & 0xff turns signed bytes into 0–255, e.g. byte -1 gives 255. A solid fill lets the
			// foreground colour show.
			((XSSFCellStyle)toStyle).setFillForegroundColor(new XSSFColor(new Color(b[0]&0xff, b[1]&0xff, b[2]&0xff)));
			toStyle.setFillPattern(CellStyle.SOLID_FOREGROUND); // 设定填充类型
		} else if (!(fromStyle instanceof XSSFCellStyle)) {
			// an HSSF fill is an indexed colour
			toStyle.setFillForegroundColor(fromStyle.getFillForegroundColor());
			toStyle.setFillPattern(fromStyle.getFillPattern());
		}

		// the format string, as a custom format's index names nothing in the new workbook
		toStyle.setDataFormat(wb.createDataFormat().getFormat(fromStyle.getDataFormatString()));

		// 设置字体
		Font fromFont = fromWb.getFontAt(fromStyle.getFontIndex());
		font.setBold(fromFont.getBold());
		font.setColor(fromFont.getColor());
		font.setBoldweight(fromFont.getBoldweight());
		font.setFontName(fromFont.getFontName());
		font.setFontHeight(fromFont.getFontHeight());
		font.setItalic(fromFont.getItalic());
		if (fromFont instanceof XSSFFont && font instanceof XSSFFont) {
			((XSSFFont)font).setFamily(((XSSFFont)fromFont).getFamily());
		}
		toStyle.setFont(font);

		toStyle.setHidden(fromStyle.getHidden());
		toStyle.setIndention(fromStyle.getIndention());// 缩进
		toStyle.setLocked(fromStyle.getLocked());
		toStyle.setRotation(fromStyle.getRotation());// 旋转
		toStyle.setVerticalAlignment(fromStyle.getVerticalAlignment());
		toStyle.setWrapText(fromStyle.getWrapText());
	}
	
}
