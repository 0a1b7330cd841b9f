/*
 * Tests XlsFileManager filling a template workbook from a context map and writing the result as an
 * xlsx file, an xls file, a stream or HTML. The template is built here with POI, with its layout
 * keys in B1. Each record map in the context's list fills one copy of the placeholder row. Rows
 * that share a region value are grouped under one merged region cell, with the dept values nested
 * below it. Further tests cover group order set by a comparator, gaps in the header and tail rows,
 * fonts kept across formats, reading the template define, and a merged head whose style is shared.
 */
package com.solmetro.comm.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.comm.xls.config.XlsFileType;
import com.solmetro.comm.xls.config.XlsFormatDefine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XlsFileManagerTest {
	@TempDir
	File dir;

	/**
	 * A report template: B1 holds its layout; a title merged over A2:C2, the heads in row 3, one
	 * row of placeholders in row 4 (amounts red below zero), a total in row 5.
	 */
	private static final String[][] CELLS = { { "", "point=C4,area=A2:D5,top=3,bottom=5" }, { "Report ${title}", "", "", "" },
			{ "Region", "Dept", "Amount", "Count" }, { "${region}", "${dept}", "${amount}", "${count}" },
			{ "Total ${total}", "", "", "" } };

	/**
	 * Builds the standard template with no extra changes.
	 */
	private String template(boolean xlsx) throws Exception {
		return template(xlsx, CELLS, sheet -> {
		});
	}

	/** The template of the given cells (a null one is left out), then changed by extra. */
	private String template(boolean xlsx, String[][] cells, Consumer<Sheet> extra) throws Exception {
		// XSSF writes the xlsx format and HSSF the older xls format, so one builder serves both
		// directions of the format tests.
		Workbook wb = xlsx ? new XSSFWorkbook() : new HSSFWorkbook();
		Sheet sheet = wb.createSheet("report");
		for (int r = 0; r < cells.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < cells[r].length; c++) {
				// A null entry creates no cell at all, so the row has a real gap rather than an
				// empty-string cell.
				if (cells[r][c] != null) {
					row.createCell(c).setCellValue(cells[r][c]);
				}
			}
		}
		// The title row is merged over columns 0 to 3, A2:D2. The export moves it to the first
		// sheet row, so the test expects A1:D1.
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 3));
		CellStyle red = wb.createCellStyle();
		// In "0;[Red]-0" the second section shows negatives in red with a minus sign. The style is
		// set on C4, the amount placeholder, so the filled amount cells are expected to carry it.
		red.setDataFormat(wb.createDataFormat().getFormat("0;[Red]-0"));
		sheet.getRow(3).getCell(2).setCellStyle(red);
		// extra runs after the base layout, so a test can restyle or merge cells before the file
		// is saved.
		extra.accept(sheet);
		File f = new File(dir, xlsx ? "template.xlsx" : "template.xls");
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();
		return f.getPath();
	}

	private static Map<String, Object> record(String region, String dept, int amount, int count) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("region", region);
		m.put("dept", dept);
		m.put("amount", amount);
		m.put("count", count);
		return m;
	}

	private static Map<String, Object> context() {
		List<Object> rows = new ArrayList<Object>();
		rows.add(record("North", "East", 10, 2));
		rows.add(record("South", "Central", 7, 3));
		rows.add(record("North", "West", -5, 1));
		Map<String, Object> ctx = new HashMap<String, Object>();
		ctx.put("title", "Q4");
		ctx.put("total", "5");
		ctx.put("rows", rows);
		return ctx;
	}

	/**
	 * Renders each row as its cells' text, each followed by a bar, with one line per row. A
	 * missing row prints only a line end and a missing cell an empty field. Numeric cells print
	 * through POI's toString, so 10 shows as 10.0.
	 */
	private static String dump(Sheet sheet) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
				sb.append(row.getCell(c) == null ? "" : row.getCell(c).toString()).append('|');
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * The B1 layout row is not part of the output, so the title comes first. The records
	 * North/East, South/Central and North/West are grouped by region: both North rows come first,
	 * East then West, and South follows. The second North row shows an empty region cell because
	 * the merged head covers it.
	 */
	private static final String EXPECTED = "Report Q4||||\nRegion|Dept|Amount|Count|\nNorth|East|10.0|2.0|\n|West|-5.0|1.0|\n"
			+ "South|Central|7.0|3.0|\nTotal 5||||\n";

	@Test
	void exportsToXlsxAndXlsFilesAndAStream() throws Exception {
		XlsFileManager manager = new XlsFileManager();
		File xlsx = new File(dir, "out.xlsx");
		manager.exportFile(template(true), null, xlsx.getPath(), context());
		Sheet sheet = WorkbookFactory.create(new FileInputStream(xlsx)).getSheetAt(0);
		assertEquals(EXPECTED, dump(sheet));
		// the title keeps its merge; the rows of one region are grouped under one merged head
		assertEquals("A1:D1", sheet.getMergedRegion(0).formatAsString());
		// A3:A4 is the merged region cell over the two North rows, the third and fourth sheet
		// rows.
		assertEquals("A3:A4", sheet.getMergedRegion(1).formatAsString());
		// a custom number format keeps its format string in the new workbook
		assertEquals("0;[Red]-0", sheet.getRow(2).getCell(2).getCellStyle().getDataFormatString());

		File xls = new File(dir, "out.xls");
		manager.exportFile(template(false), "report", xls.getPath(), context());
		assertEquals(EXPECTED, dump(WorkbookFactory.create(new FileInputStream(xls)).getSheetAt(0)));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream form names its output type explicitly, and writing to memory must give the
		// same dump as the files.
		manager.exportFile(template(false), null, out, XlsFileType.XLS, context(), null, null);
		assertEquals(EXPECTED, dump(WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0)));
	}

	@Test
	void exportsHtmlWithMergesAndTheConditionalColour() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XlsFileManager().exportHtml(template(true), null, out, context(), null, null);
		String html = out.toString("UTF-8");
		// In HTML the merged title becomes a cell with colspan 4, and its space is written as
		// &nbsp;.
		assertTrue(html.contains("colspan='4' class=\"f_0 s_2\" >Report&nbsp;Q4</td>"), html);
		// The North head spans its two rows through rowspan 2 instead of a merge.
		assertTrue(html.contains("rowspan='2' class=\"f_0 s_0\" >North</td>"));
		// -5 falls in the negative section of the format and gets an inline red colour. The HTML
		// shows the formatted -5, not the 5.0 style of the cell dump.
		assertTrue(html.contains("style=\" color:red;\" class=\"f_0 s_1\" >-5</td>"));
		assertTrue(html.contains("class=\"f_0 s_1\" >10</td>"));

		// zero takes the first section of "0;[Red]-0", as Excel shows it
		Map<String, Object> zero = context();
		((List<Object>) zero.get("rows")).set(0, record("North", "East", 0, 2));
		// Resetting the buffer keeps the first export's HTML out of the second check.
		out.reset();
		new XlsFileManager().exportHtml(template(true), null, out, zero, null, null);
		// The cell has no style attribute, so no red colour was applied to zero.
		assertTrue(out.toString("UTF-8").contains("<td nowrap class=\"f_0 s_1\" >0</td>"));
	}

	@Test
	void groupsFollowTheGivenComparators() throws Exception {
		// the later value first
		Comparator<GroupInfo> descending = (n, o) -> String.valueOf(n.getValue()).compareTo(String.valueOf(o.getValue()));
		File xlsx = new File(dir, "sorted.xlsx");
		new XlsFileManager().exportFile(template(true), null, xlsx.getPath(), context(), descending, null);
		Sheet sheet = WorkbookFactory.create(new FileInputStream(xlsx)).getSheetAt(0);
		// With this comparator South comes before North, and West before East within North: both
		// orders are the reverse of EXPECTED. South now takes A3, so the North head covers A4:A5.
		assertEquals("Report Q4||||\nRegion|Dept|Amount|Count|\nSouth|Central|7.0|3.0|\nNorth|West|-5.0|1.0|\n|East|10.0|2.0|\nTotal 5||||\n",
				dump(sheet));
		// the head of a group keeps its first row when a group is put in before its first child
		assertEquals("A4:A5", sheet.getMergedRegion(1).formatAsString());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XlsFileManager().exportHtml(template(true), null, out, context(), descending, null);
		String html = out.toString("UTF-8");
		assertTrue(html.indexOf(">South<") < html.indexOf(">North<"));
		// In HTML the North cell with rowspan 2 is followed in the same row by West, its first
		// child in this order, with a CRLF between the cells.
		assertTrue(html.contains("rowspan='2' class=\"f_0 s_0\" >North</td>\r\n<td nowrap class=\"f_0 s_0\" >West</td>"));
	}

	@Test
	void headerAndTailRowsWithEmptyCells() throws Exception {
		// The area now reaches row 6. The tail row's first cell is missing, and the sixth row
		// exists but holds no cells.
		String[][] cells = { { "", "point=C4,area=A2:D6,top=3,bottom=5" }, CELLS[1], CELLS[2], CELLS[3],
				{ null, "Total ${total}", "", "" }, { null, null, null, null } };
		File xlsx = new File(dir, "gaps.xlsx");
		new XlsFileManager().exportFile(template(true, cells, sheet -> {
		}), null, xlsx.getPath(), context());
		// The extra line end is the cell-less sixth row, which dump prints as a bare newline.
		assertEquals(EXPECTED + "\n", dump(WorkbookFactory.create(new FileInputStream(xlsx)).getSheetAt(0)));
	}

	@Test
	void crossesFormatsAndKeepsTheFont() throws Exception {
		// Gives the title cell A2 an italic 14-point Arial font, so the font can be checked after
		// export.
		Consumer<Sheet> titleFont = sheet -> {
			Font font = sheet.getWorkbook().createFont();
			font.setFontName("Arial");
			font.setFontHeightInPoints((short) 14);
			font.setItalic(true);
			CellStyle style = sheet.getWorkbook().createCellStyle();
			style.setFont(font);
			sheet.getRow(1).getCell(0).setCellStyle(style);
		};
		File xlsx = new File(dir, "from-xls.xlsx");
		// The xls template is written as xlsx to a file, and the xlsx template as xls to a stream,
		// covering both directions of conversion.
		new XlsFileManager().exportFile(template(false, CELLS, titleFont), null, xlsx.getPath(), context());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XlsFileManager().exportFile(template(true, CELLS, titleFont), null, out, XlsFileType.XLS, context(), null, null);
		for (Workbook wb : new Workbook[] { WorkbookFactory.create(new FileInputStream(xlsx)),
				WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray())) }) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals(EXPECTED, dump(sheet));
			// The font is read from the output workbook through the style's font index, so it must
			// have been recreated in that workbook.
			Font font = wb.getFontAt(sheet.getRow(0).getCell(0).getCellStyle().getFontIndex());
			assertEquals("Arial", font.getFontName());
			assertEquals(14, font.getFontHeightInPoints());
			assertTrue(font.getItalic());
		}
	}

	@Test
	void readsTheTemplateDefine() throws Exception {
		XlsFormatDefine define = new XlsFileManager().getDefine(template(true), "report");
		// C4 is column 2 and row 3 counted from zero, hence x 2 and y 3. The area A2:D5 spans
		// columns A to D, a width of 4.
		assertEquals(2, define.getCenter().getX());
		assertEquals(3, define.getCenter().getY());
		assertEquals(4, define.getArea().getWidth());
		// The row define nests region, then dept under it.
		assertEquals("region", define.getRowDefine().getChilds().get(0).getFieldName());
		assertEquals("dept", define.getRowDefine().getChilds().get(0).getChilds().get(0).getFieldName());
		assertEquals(2, define.getColDefine().getChilds().size());
		// A sheet name that the workbook does not have fails with a runtime exception.
		assertThrows(RuntimeException.class, () -> new XlsFileManager().getDefine(template(true), "none"));
	}

	@Test
	void aMergedHeadLeavesTheStyleItSharesAlone() throws Exception {
		XlsFormatDefine define = new XlsFileManager().getDefine(template(true, CELLS, sheet -> {
			// "Amount" merged over C3:D3 shares its style with "Region"; D3 has a bottom border
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 2, 3));
			CellStyle shared = sheet.getWorkbook().createCellStyle();
			sheet.getRow(2).getCell(0).setCellStyle(shared);
			sheet.getRow(2).getCell(2).setCellStyle(shared);
			CellStyle bottom = sheet.getWorkbook().createCellStyle();
			bottom.setBorderBottom(CellStyle.BORDER_THICK);
			sheet.getRow(2).getCell(3).setCellStyle(bottom);
		}), null);
		// The merged C3 takes the thick bottom border of D3. A3, which shared C3's style object,
		// keeps no border, so C3 must get a style of its own rather than have the shared one
		// changed.
		assertEquals(CellStyle.BORDER_THICK, define.getSheet().getRow(2).getCell(2).getCellStyle().getBorderBottom());
		assertEquals(CellStyle.BORDER_NONE, define.getSheet().getRow(2).getCell(0).getCellStyle().getBorderBottom());
	}
}
