/*
 * Builds a grid of CellModel cells from a parsed Excel template and a data map, ready for an
 * outputer to render. fillData drives it: the template's top-left block is copied once, then each
 * record of the table list is routed through the row and column head trees. A record that opens a
 * new group gets a head cell and an inserted row or column, and data cells are placed where a row
 * leaf meets a column leaf. Header and tail rows come last, spanned to match the grid's width.
 * Cells are reached as grids.get(y).get(x), and setFormatDefine must precede fillData.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.xls.config.CellDefine;
import com.solmetro.comm.xls.config.HeadCellDefine;
import com.solmetro.comm.xls.config.XlsArea;
import com.solmetro.comm.xls.config.XlsFormatDefine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel解析后的输出数据模型
 * 
 */
public class XlsGridModel {
	private static Logger logger = LoggerFactory.getLogger(XlsGridModel.class);
	
	/**
	 * Rows top to bottom, each a Vector of cells left to right; null marks an empty position.
	 */
	private Vector<Vector<CellModel>> grids = new Vector<Vector<CellModel>>();//输出数据模型
	/**
	 * Root of the column groups; its start index is set in fillLeftTop before any record is placed
	 * and it persists across records.
	 */
	private GroupInfo colGroup = new GroupInfo(); //列分组信息
	/**
	 * Root of the row groups; like colGroup it keeps the groups made for earlier records.
	 */
	private GroupInfo rowGroup = new GroupInfo(); //行分组信息
	private XlsFormatDefine formatDefine;	//数据模型对应的Excel模板定义
	/**
	 * Cleared after the first fillData so the fixed top-left block is inserted only once per
	 * model.
	 */
	private boolean first = true;

	public XlsGridModel() {
		super();
	}
	/**
	 * 
	 * @param colComparator 列分组信息比较器
	 * @param rowComparator 行分组信息比较器
	 */
	public XlsGridModel(Comparator<GroupInfo> colComparator,
			Comparator<GroupInfo> rowComparator) {
		super();
		// XlsFileManager's shorter exportFile passes null for both comparators.
		colGroup.setComparator(colComparator);
		rowGroup.setComparator(rowComparator);
	}
	/**
	 * 在Excel单元格的x,y位置设置cell数据
	 * @param cell
	 * @param x
	 * @param y
	 */
	public void setCell(CellModel cell, int x, int y) {
		try {
			// Both indexes must already exist, because set() does not grow the row, so callers
			// insert rows or columns first; an out-of-range position is logged and rethrown
			// unchecked.
			this.grids.get(y).set(x, cell);
		} catch (Exception e) {
			logger.error("位置越界[" + x + "," + y + "]", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 在y行插入一行空数据
	 * @param y
	 * @return
	 */
	public Vector<CellModel> addRowAt(int y) {
		Vector<CellModel> nl = new Vector<CellModel>();
		// A new row takes the width of row 0; with no rows it starts empty.
		int col = grids.size() > 0 ? grids.get(0).size() : 0;
		nl.setSize(col);
		// A target past the end pads the grid with null row entries so add(y, ...) has a valid
		// index: y=5 on 3 rows gives null entries at 3 and 4, then the new row at 5.
		if (y > grids.size()) {
			grids.setSize(y);
		}
		this.grids.add(y, nl);
		return nl;
	}

	/**
	 * 在GroupInfo的StartIndex所代表的行插入一行数据
	 * @param x
	 */
	public void addRowAt(GroupInfo x) {
		addRowAt(x.getStartIndex());
	}

	/**
	 * 在每一行的x位置插入一个空单元，即插入一列
	 * @param x
	 */
	public void addColAt(int x) {
		// Every row gets a null at x and its cells from x on shift right by one; a row shorter
		// than x is first padded with nulls.
		for (int i = 0; i < grids.size(); i++) {
			Vector<CellModel> rows = grids.get(i);
			if (x > rows.size()) {
				rows.setSize(x);
			}
			rows.add(x, null);
		}
	}
	/**
	 * 在GroupInfo的StartIndex所代表的位置插入一列
	 * @param x
	 */
	public void addColAt(GroupInfo x) {
		addColAt(x.getStartIndex());
	}
	/**
	 * 设置行的宽度
	 * @param cols
	 */
	public void setRowSize(int cols) {
		// Pads each row with nulls or truncates it to exactly cols cells.
		for (int i = 0; i < grids.size(); i++) {
			Vector<CellModel> rows = grids.get(i);
			rows.setSize(cols);
		}
	}

	/**
	 * 根据导出生成excel数据模型
	 * @param context 用来生成excel文件的数据
	 */
	public void fillData(Map context) {
		// 左上角固定区域
		if (first) {
			fillLeftTop(context);
			first = false;
		}
		// 填充表格内容
		List tableData = (List) context.get(formatDefine.getTableKey());
		// fillContent rereads this key and would throw on null, so a missing table only skips
		// content while header and tail are still built.
		if (tableData != null) {
			fillContent(context);
		}
		// 填充表头、表尾固定区域
		fillHeaderOrTailer(context, true, formatDefine.getHeaderArea());
		fillHeaderOrTailer(context, false, formatDefine.getTailArea());
	}

	protected void fillHeaderOrTailer(Map context, boolean isHeader,
			XlsArea fixArea) {
		// An area with no rows leaves the grid untouched.
		if (fixArea.getBottom() - fixArea.getTop() <= 0) {
			return;
		}
		XlsArea area = formatDefine.getArea();
		ArrayList<Integer> colWidths = new ArrayList<Integer>();
		int allWidth = 0;
		// 计算每列宽度
		for (int col = 0; col < getGridWidth(); col++) {
			// A column's width comes from the first non-null cell found going down it (x walks
			// rows); columns empty in every row are skipped, so colWidths can be shorter than the
			// grid.
			CellModel cm = null;
			for (int x = 0; x < grids.size(); x++) {
				cm = grids.get(x).get(col);
				if (cm != null) {
					break;
				}
			}
			if (cm == null) {
				logger.debug("Cell[" + col + "," + (grids.size() - 1)
						+ "] is null.");
				continue;
			}
			Cell dcell = cm.getCellDefine().getCell();
			// The width is that of the template sheet column the cell was defined in, not of its
			// grid position.
			int w = dcell.getSheet().getColumnWidth(dcell.getColumnIndex());
			colWidths.add(new Integer(w));
			allWidth += w;
		}
		int dw = fixArea.getRight() - fixArea.getLeft();
		// A fixed area wider than the grid widens every row first.
		if (dw > getGridWidth()) {
			setRowSize(dw);
		}
		for (int y = fixArea.getTop(); y < fixArea.getBottom(); y++) {
			ArrayList<CellModel> hcells = new ArrayList<CellModel>();
			int x = fixArea.getLeft();
			// A defined cell advances x by its colSpan so the columns it covers are not read
			// again; an undefined one adds a null and advances by one.
			while (x < fixArea.getRight()) {
				CellModel cell = buildHeaderCellModel(context,
						formatDefine.getCellDefine(x, y));
				if (cell != null) {
					// 跳过被合并的单元格
					x += cell.getColSpan();
					hcells.add(cell);
				} else {
					x++;
					hcells.add(null);
				}
			}
			// 计算colspan
			ArrayList<Integer> hcolWidths = new ArrayList<Integer>();
			int headAllWidth = 0;
			// 计算每列宽度
			for (int col = 0; col < hcells.size(); col++) {
				if (hcells.get(col) != null) {
					Cell dcell = hcells.get(col).getCellDefine().getCell();
					int w = dcell.getSheet().getColumnWidth(
							dcell.getColumnIndex());
					hcolWidths.add(new Integer(w));
					headAllWidth += w;
				}
			}
			// 计算每个要显示的表头单元占用的原表头单元数
			ArrayList<Integer> spans = this.caculateSpan(colWidths, hcolWidths,
					headAllWidth);

			// Header rows go in at their offset from the template area's top, ahead of the
			// content; tail rows are appended after everything else.
			Vector<CellModel> grow = addRowAt(isHeader ? y - area.getTop()
					: grids.size());
			// 处理content; spans are counted over the defined cells only
			int offsetIdx = 0;
			int spanIdx = 0;
			for (int i = 0; i < hcells.size(); i++) {
				CellModel cell = hcells.get(i);
				if (cell != null) {
					int cellType = cell.getCellDefine().getCell().getCellType();
					if (cellType == Cell.CELL_TYPE_STRING) {
						Object val = getDisplayValue(cell.getCellDefine()
								.getContent(), context);
						cell.setData(val);
					}
					// With no measured grid columns the template's own colSpan is kept.
					if (colWidths.size() != 0) {
						cell.setColSpan(spans.get(spanIdx++).intValue());
					}
					// Cells are laid left to right, each starting where the previous span ended; a
					// span past the row's end grows only this row.
					if (grow.size() < (offsetIdx + 1)) {
						grow.setSize(offsetIdx + 1);
					}
					grow.set(offsetIdx, cell);
					// 增加合并数
					offsetIdx += cell.getColSpan();
				}
			}
		}
	}

	/**
	 * Splits the grid's columns among the header cells in proportion to their template widths:
	 * each starts with one column, and each extra column goes to the cell whose target share most
	 * exceeds its current share. Example: widths 3000 and 1000 (shares 0.75, 0.25) over 4 columns:
	 * at i=2 the gaps are 0.25 and -0.25, giving [2,1]; at i=3 they are 0.083 and -0.083, giving
	 * [3,1].
	 */
	private ArrayList<Integer> caculateSpan(ArrayList<Integer> gridColWidths,
			ArrayList<Integer> headColWidths, int allWidth) {
		// 表头宽比例
		ArrayList<Integer> ret = new ArrayList<Integer>();
		ArrayList<Float> targetRate = new ArrayList<Float>();

		for (int i = 0; i < headColWidths.size(); i++) {
			ret.add(new Integer(1));
			targetRate.add(headColWidths.get(i).floatValue() / allWidth);
		}
		// With no measured grid columns the target is the header count, so every span stays 1.
		int gc = gridColWidths.size();
		if (gc == 0) {
			gc = headColWidths.size();
		}
		// a row with no header cells has nothing to widen
		for (int i = ret.size(); ret.size() > 0 && i < gc; i++) {
			int maxIdx = 0;
			float maxRate = -1;
			for (int x = 0; x < ret.size(); x++) {
				// 差距
				float curRate = targetRate.get(x) - ret.get(x).floatValue()
						/ (i);
				if (curRate > maxRate) {
					maxRate = curRate;
					maxIdx = x;
				}
			}
			// merge maxIdx
			ret.set(maxIdx, ret.get(maxIdx).intValue() + 1);
			maxRate = 0;
		}
		return ret;
	}

	/**
	 * 返回当前工作区的列数(列宽度)
	 * @return
	 */
	public int getGridWidth() {
		int col = grids.size() > 0 ? grids.get(0).size() : 0;
		return col;
	}

	/**
	 * 返回当前工作区的行数(列高度)
	 * @return
	 */
	public int getGridHeight() {
		return grids.size();
	}

	protected CellModel buildHeaderCellModel(Object context,
			CellDefine cellDefine) {
		// Positions with no template definition give null, which callers treat as an empty
		// position.
		if (cellDefine == null)
			return null;
		CellModel model = new CellModel(cellDefine);
		if (cellDefine != null) {
			String content = cellDefine.getContent();
			String formatkey = cellDefine.getFormaterKey();
			model.setData(formatValue(context, formatkey, content));
		}
		return model;
	}

	protected CellModel buildCellModel(Object context, CellDefine cellDefine) {
		CellModel model = new CellModel(cellDefine);
		String content = cellDefine.getContent();
		String formatkey = cellDefine.getFormaterKey();
		model.setData(formatValue(context, formatkey, content));
		return model;
	}

	private Object formatValue(Object context, String formatkey, String content) {
		if (formatkey == null) {
			return content;
		}
		return content;
	}

	protected void fillContent(Map context) {
		List data = getTableData(context);
		// An empty table still lays out one set of head groups: a synthetic record maps every
		// column and row head field name to "..." and is appended to the caller's list itself.
		if (data.size() == 0) {
			HashMap emptyData = new HashMap();
			buildEmptyData(formatDefine.getColDefine(), emptyData);
			buildEmptyData(formatDefine.getRowDefine(), emptyData);
			data.add(emptyData);
		}
		ArrayList<CellModel> cells = new ArrayList<CellModel>();
		ArrayList<GroupInfo> rowHeads = new ArrayList<GroupInfo>();
		ArrayList<GroupInfo> colHeads = new ArrayList<GroupInfo>();
		for (int i = 0; i < data.size(); i++) {
			Object record = data.get(i);
			getCellModel(rowHeads, colHeads, cells, record);
			for (CellModel cell : cells) {
				// Only string-typed template cells get placeholder substitution against the
				// record; other types keep the template content set by buildCellModel.
				int cellType = cell.getCellDefine().getCell().getCellType();
				if (cellType == Cell.CELL_TYPE_STRING) {
					String cellContent = cell.getCellDefine().getContent();
					Object val = getDisplayValue(cellContent, record);
					cell.setData(val);
				}
			}
		}
	}

	private void buildEmptyData(HeadCellDefine root, HashMap ret) {
		// Walks the head tree depth first so nested field names are included.
		ret.put(root.getFieldName(), "...");
		List cells = root.getChilds();
		for (int i = 0; i < cells.size(); i++) {
			buildEmptyData((HeadCellDefine) cells.get(i), ret);
		}
	}

	private void getCellModel(ArrayList<GroupInfo> rows,
			ArrayList<GroupInfo> cols, ArrayList<CellModel> cells, Object record) {
		// The lists are reused across records, so they are emptied before each record's groups and
		// cells are collected.
		rows.clear();
		cols.clear();
		cells.clear();
		this.getRowPosi(rows, record);
		this.getColumnPosi(cols, record);

		for (int r = 0; r < rows.size(); r++) {
			for (int c = 0; c < cols.size(); c++) {
				// 获得对应的cell对象
				int arow = rows.get(r).getHeadDefine().getRow();
				int acol = cols.get(c).getHeadDefine().getCol();
				CellDefine dcell = formatDefine.getCellDefine(acol, arow);
				if (dcell != null) {
					CellModel mcell = buildCellModel(record, dcell);
					GroupInfo grow = rows.get(r);
					GroupInfo gcol = cols.get(c);
					// 从最后一个开始
					int ri = grow.getContainIdxs().size() - 1;
					int drow = grow.getContainIdxs().get(ri);
					int ci = gcol.getContainIdxs().size() - 1;
					int dcol = gcol.getContainIdxs().get(ci);
					this.setCell(mcell, dcol, drow);
					cells.add(mcell);
				}
			}
		}
	}

	private void getColumnPosi(ArrayList<GroupInfo> cols, Object record) {
		// 创建列头
		HeadCellDefine colRootDefine = formatDefine.getColDefine();
		colGroup.setHeadDefine(colRootDefine);
		// build column
		this.buildHead(colGroup, record, 0, false, cols);
	}

	private void getRowPosi(ArrayList<GroupInfo> rows, Object record) {
		// 创建行头
		HeadCellDefine rowRootDefine = formatDefine.getRowDefine();
		rowGroup.setHeadDefine(rowRootDefine);
		this.buildHead(rowGroup, record, 0, true, rows);
	}

	/**
	 * Recursively routes a record down a head tree, where level is the depth (a grid column for
	 * row heads, a grid row for column heads); leaf groups the record reaches are collected in
	 * retRows for getCellModel.
	 */
	private void buildHead(GroupInfo groupRoot, Object record, int level,
			boolean isRow, ArrayList<GroupInfo> retRows) {
		// 判断是否过滤
		if (groupRoot.filter(record)) {
			List<HeadCellDefine> childRows = groupRoot.getHeadDefine()
					.getChilds();
			if (childRows.size() > 0) {
				HeadCellDefine childRow = null;
				GroupInfo childGroup = null;
				for (int i = 0; i < childRows.size(); i++) {
					childRow = childRows.get(i);
					// Existing child groups are reused, so only a record that opens a new group
					// inserts grid space.
					childGroup = groupRoot.getChildGroup(childRow, record);
					if (childGroup == null) {
						// 如果Group不存在，去创建一个新的
						childGroup = groupRoot.addGroup(record, childRow,
								level, isRow);
						if (childGroup != null) {

							// A second or later child group gets its own row or column inserted at
							// its start, and keepHeads undoes the push this gives heads starting
							// there; a first child shares its parent's line, so only a top-level
							// group inserts one.
							if (groupRoot.getChildsList().size() > 1) {
								if (isRow) {
									this.addRowAt(childGroup);
								} else {
									this.addColAt(childGroup);
								}
								keepHeads(groupRoot, level - 1, childGroup.getStartIndex(), isRow);
							} else {
								if (level == 0) {
									if (isRow) {
										this.addRowAt(childGroup);
									} else {
										this.addColAt(childGroup);
									}
								}
							}

							CellModel headCell = new CellModel(
									childGroup.getHeadDefine());
							String content = headCell.getCellDefine()
									.getContent();
							Object finalVal = getDisplayValue(content, record);
							headCell.setData(finalVal);
							if (isRow) {
								headCell.setRowGroupInfo(childGroup);
								Vector<CellModel> rows = this.grids
										.get(childGroup.getStartIndex());
								// Row heads sit in column level of the group's first row; a row
								// too narrow gets a column inserted at level, which shifts every
								// row's cells.
								if (level >= rows.size()) {
									this.addColAt(level);
								}
								rows.set(level, headCell);
							} else {
								headCell.setColGroupInfo(childGroup);
								// Column heads sit in row level at the group's start column, so
								// that row must already exist.
								Vector<CellModel> rows = this.grids.get(level);
								rows.set(childGroup.getStartIndex(), headCell);
							}

						}
					}
					if (childGroup != null) {
						this.buildHead(childGroup, record, level + 1, isRow,
								retRows);
					}
				}
			} else {
				// A head with no child definitions is a leaf and receives data.
				retRows.add(groupRoot);
				// A row tree that is only its root gives each record a new row: with start=end=3,
				// the first record inserts row 3 and makes the range [3,4), the next inserts row 4
				// and makes it [4,5).
				if (level == 0 && isRow) {
					// 创建空行，用来保存实际内容单元
					this.addRowAt(groupRoot.getEndIndex());
					groupRoot.setStartIndex(groupRoot.getEndIndex());
					groupRoot.setEndIndex(groupRoot.getEndIndex() + 1);
				}
			}
		}
	}

	/**
	 * A group put in before its parent's first child pushes the heads of the parent, and of each
	 * ancestor starting at the same index, one row or column on; they go back to their first one.
	 */
	private void keepHeads(GroupInfo group, int level, int idx, boolean isRow) {
		// Starts with the parent at level-1, the line its head occupies, and stops at the first
		// ancestor starting elsewhere or past the top level.
		for (; level >= 0 && group.getStartIndex() == idx; group = group.getParent(), level--) {
			if (isRow) {
				grids.get(idx).set(level, grids.get(idx + 1).get(level));
				grids.get(idx + 1).set(level, null);
			} else {
				grids.get(level).set(idx, grids.get(level).get(idx + 1));
				grids.get(level).set(idx + 1, null);
			}
		}
	}

	private Object getDisplayValue(String content, Object record) {
		// Replaces each ${name} with the record's property (PropertyUtils also reads Map keys); a
		// null value or failed lookup adds nothing, and an unclosed ${ ends the scan with the rest
		// copied literally. Example: "Total ${sum}" with sum 5 gives "Total 5".
		if (content != null && content.length() != 0) {
			StringBuilder sb = new StringBuilder();
			int idx = 0;
			int sidx = 0;
			int eidx = 0;
			// 替换所有${fieldName}占位符
			while (0 <= (sidx = content.indexOf("${", idx))
					&& sidx < (eidx = content.indexOf("}", sidx + 1))) {
				sb.append(content.substring(idx, sidx));
				String fieldName = content.substring(sidx + 2, eidx).trim();
				try {
					Object val = PropertyUtils.getProperty(record, fieldName);
					if (val != null) {
						if (val instanceof Number) {
							// Content that is exactly one unpadded placeholder returns a Number or
							// Date itself, so "${sum}" (length 6 = 3 + 3) gives 5 rather than "5"
							// and the cell keeps its type.
							if (content.length() == fieldName.length() + 3) {
								return val;
							}
						} else if (val instanceof Date) {
							if (content.length() == fieldName.length() + 3) {
								return val;
							}
						}
						sb.append(val);
					}
				} catch (Exception e) {
					logger.error("未取到值{}", fieldName);
				}
				idx = eidx + 1;
			}
			sb.append(content.substring(idx));
			return sb.toString();
		} else {
			// Null or empty content displays as an empty string.
			return "";
		}
	}

	private void fillLeftTop(Map context) {
		XlsArea leftTop = formatDefine.getLeftTopArea();
		XlsArea area = formatDefine.getArea();
		// Each template row of the block becomes a grid row at its offset from the block's top,
		// sized to the block's width; undefined template cells stay null.
		for (int y = leftTop.getTop(); y < leftTop.getBottom(); y++) {
			this.addRowAt(y - leftTop.getTop());
			this.setRowSize(leftTop.getRight() - leftTop.getLeft());
			CellModel cell = null;
			for (int x = leftTop.getLeft(); x < leftTop.getRight(); x++) {
				cell = buildHeaderCellModel(context, formatDefine
						.getCellDefine(x, y));
				this.setCell(cell, x - leftTop.getLeft(), y - leftTop.getTop());
			}
		}

		// Row groups start just below the copied block, and column groups at the template center
		// column measured from the area's left edge.
		this.rowGroup.setStartIndex(this.grids.size());
		this.rowGroup.setEndIndex(this.grids.size());
		this.colGroup.setStartIndex(formatDefine.getCenter().getX()
				- area.getLeft());
		this.colGroup.setEndIndex(this.colGroup.getStartIndex());
	}

	private List getTableData(Map context) {
		// Throws rather than returning null so fillContent can rely on a list.
		List tableData = (List) context.get(formatDefine.getTableKey());
		if (tableData == null) {
			throw new RuntimeException("数据["+formatDefine.getTableKey()+"]为空");
		}
		return tableData;
	}

	public void setFormatDefine(XlsFormatDefine xfd) {
		this.formatDefine = xfd;
	}
	public String getName(){
		return formatDefine.getSheet().getSheetName();
	}

	/**
	 * 返回处理后的数据模型
	 * @return
	 */
	public Vector<Vector<CellModel>> getGrids() {
		// Returns the live grid itself, not a copy.
		return grids;
	}
}
