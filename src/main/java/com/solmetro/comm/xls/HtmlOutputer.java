/*
 * Renders an XlsGridModel as an HTML table and writes it as UTF-8 to the stream; the model and the
 * stream must both be set before output. Each cell takes its look from the POI cell of its
 * definition. Fill, alignment and borders become a CSS class per cell style index, and font
 * weight, colour and size become a class per font index. Both are cached in the maps and emitted
 * once in a style block. A cell comment can name a background setter, and a custom number format
 * can colour the text.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.ObjectUtil;
import com.solmetro.comm.StringUtils;
import com.solmetro.comm.xls.config.XlsArea;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Color;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlOutputer {
	private static Logger logger=LoggerFactory.getLogger(HtmlOutputer.class);
	private XlsGridModel model;
	private OutputStream out;
	/**
	 * Values are CSS declarations keyed by cell style index; fontsMap holds the same keyed by font
	 * index.
	 */
	private HashMap<Integer,String> stylesMap=new HashMap<Integer,String>();
	private HashMap<Integer,String> fontsMap=new HashMap<Integer,String>();
	
	public void setModel(XlsGridModel model) {
		this.model = model;
	}


	public void setOutputStream(OutputStream out) {
		this.out = out;
	}


	/**
	 * 按照表格输出
	 * @return
	 */
	public boolean output()
	{
		StringBuilder sb=new StringBuilder();
		//输出表格内容
		if(model==null)
			throw new RuntimeException("XlsGridModel is null");
		sb.append("<table class='reporttable'>");
		DataFormatter dataFormater =new DataFormatter();
		Vector<Vector<CellModel>> grids=model.getGrids();
		Vector<CellModel> row;
		CellModel cell;
		// Areas covered by cells spanning more than one row or column, used to tell which null
		// cells lie under a span.
		ArrayList<XlsArea> regions=new ArrayList<XlsArea>();
		int tmpLen=0;
		
		for(int r=0;r<grids.size();r++)
		{
			row=grids.get(r);
			if(row==null)
				continue;
			sb.append("<tr>\r\n");
			for(int c=0;c<row.size();c++)
			{
				cell=row.get(c);
				if(cell==null)
				{
					logger.debug("Cell["+r+","+c+"] is null.");
					//非特殊区域处理，直接加空TD:如页脚就不是一个区域
					//检查是否区域内
					XlsArea region=null;
					for(int i=0;i<regions.size();i++){
						XlsArea area=regions.get(i);
						if(area.getLeft()<=c && c<=area.getRight() && area.getTop()<=r && r<=area.getBottom() )
						{
							region=area;
							break;
						}
					}
					// A null cell inside an earlier span gets no td, because the spanning td
					// already covers it; any other null cell gets an empty td.
					if(region==null)
						sb.append("<td></td>");
					continue; 
				}
				sb.append("<td nowrap");
				if(cell.getColSpan()>1)
					sb.append(" colspan='").append(cell.getColSpan()).append("'");
				if(cell.getRowSpan()>1)
					sb.append(" rowspan='").append(cell.getRowSpan()).append("'");
				// A cell spanning 2 columns and 3 rows at r=1, c=4 records columns 4 to 5 and rows
				// 1 to 3.
				if(cell.getColSpan()>1 ||cell.getRowSpan()>1)
				{
					//添加合并区域，用于检查是否是合并区域内
					regions.add(new XlsArea(c, c+cell.getColSpan()-1, r, r+cell.getRowSpan()-1));
				}
				Cell xlsCell = null;
				//style
				{
					sb.append(" style=\"");
					// tmpLen marks where the open style attribute ends, so the attribute can be
					// removed if nothing is written inside it.
					tmpLen=sb.length();
					xlsCell=cell.getCellDefine().getCell();
					// The style and font caches are filled the first time an index is met; later
					// cells with the same index reuse the class.
					int styleIdx=xlsCell.getCellStyle().getIndex();
					if(!stylesMap.containsKey(styleIdx)){
						//按照cell创建style
						createNewTdStyle(xlsCell);
					}
					Workbook workbook=xlsCell.getSheet().getWorkbook();
					short fontIdx=xlsCell.getCellStyle().getFontIndex();
					if(!fontsMap.containsKey(fontIdx)){
						Font font=workbook.getFontAt(fontIdx);
						createFontStyle(font,xlsCell,cell,workbook);
					}
					//判断是否有手工设置
					String bgc=hasBgSetter(xlsCell);
					if(bgc!=null)
						manualSet(sb,cell,r,c,bgc);
					
					//判断是否有自定义格式：如红负黑正
					String selfFormater=xlsCell.getCellStyle().getDataFormatString();
					// General is the default format and carries no colour, so it is not parsed.
					if(selfFormater!=null && !"General".equals(selfFormater)){
						String color=getSelfFormatColor(cell,selfFormater);
						if(!"#000".equals(color)){
							sb.append(" color:").append(color).append(";");
						}
					}
					// If only the closing quote follows tmpLen, the length is cut to 8 characters
					// before tmpLen, removing the whole empty ' style="' attribute.
					sb.append('"');
					//如果长度没有变化说明style里什么都没输出
					if(sb.length()==tmpLen+1)
						sb.setLength(tmpLen-" style=\"".length());
					// The class is always written, so the cached rules apply even when the inline
					// style was dropped.
					sb.append(" class=\"").append("f_").append(fontIdx).append(" ").append("s_").append(styleIdx).append("\" ");
					
				}
				sb.append(">");
				//content
				if(cell.getData()!=null)
				{
					// Numbers and dates are written into the definition's POI cell so that
					// DataFormatter renders them with that cell's format string; this overwrites
					// the cell's previous value each time.
					if(cell.getData() instanceof Number)
					{
						xlsCell.setCellValue(((Number)cell.getData()).doubleValue());
						sb.append(htmlStr(dataFormater.formatCellValue(xlsCell)));
					}
					else if(cell.getData() instanceof Date)
					{
						xlsCell.setCellValue(((Date)cell.getData()));
						sb.append(htmlStr(dataFormater.formatCellValue(xlsCell)));
					}
					else
						sb.append(htmlStr(cell.getData().toString()));
				}
				sb.append("</td>\r\n");
			}
			sb.append("</tr>\r\n");
		}
		sb.append("</table>");
		//添加style
		StringBuilder ret=new StringBuilder();
		// The head is built after the table because the style and font maps are complete only once
		// every cell has been visited.
		ret.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8;\" >");
		ret.append("<style>.reporttable {width:100%;border-collapse: collapse;border-spacing: 0;}");
		ret.append(".reporttable td { border: 1px solid #000;}\n");
		for(Integer key:stylesMap.keySet())
		{
			ret.append(".reporttable .s_").append(key).append('{');
			ret.append(stylesMap.get(key));
			ret.append("}\n");
		}
		for(Integer key:fontsMap.keySet())
		{
			ret.append(".reporttable .f_").append(key).append('{');
			ret.append(fontsMap.get(key));
			ret.append("}\n");
		}
		ret.append("</style>");
		ret.append("</head>");
	
		try {
			// Both parts are encoded as UTF-8, matching the charset declared in the meta tag.
			out.write(ret.toString().getBytes("UTF-8"));
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			// A write error is logged and reported as false.
			logger.error("", e);
			return false;
		}
		
		return true;
	}

	private void createFontStyle(Font font,Cell xlsCell, CellModel cell,Workbook workbook) {
		StringBuilder ret=new StringBuilder();
		// Bold is recognised only through the bold weight value; HSSF fonts take their colour from
		// the workbook palette, and any other font is treated as an XSSF font.
		if(font.getBoldweight()== HSSFFont.BOLDWEIGHT_BOLD)
			ret.append(" font-weight:bold;");
		if(font instanceof HSSFFont){
			HSSFFont ft=(HSSFFont)font;
			ret.append(" color:").append(convertColor(ft.getHSSFColor((HSSFWorkbook)workbook))).append(";");
		}
		else
		{
			XSSFFont ft=(XSSFFont)font;
			ret.append(" color:").append(convertColor(ft.getXSSFColor())).append(";");
		}
		// Points are scaled by 1.5 and truncated, so 10 pt gives 15px and 11 pt gives 16px.
		ret.append(" font-size:").append((short)((font.getFontHeightInPoints()*1.5))).append("px;");
		fontsMap.put(new Integer(xlsCell.getCellStyle().getFontIndex()), ret.toString());
	}
	/**
	 * 根据cellStyle创建一个style
	 * @param xlsCell
	 */
	 @SuppressWarnings("deprecation")
	private void createNewTdStyle(Cell xlsCell)
	{
		CellStyle cellStyle=xlsCell.getCellStyle();
		StringBuilder ret=new StringBuilder();
		//background-color
		if(cellStyle.getFillPattern()==HSSFCellStyle.SOLID_FOREGROUND)
		{
			// Only a solid fill sets a background, taken from the fill foreground colour.
			ret.append("background-color:");
			ret.append(convertColor(cellStyle.getFillForegroundColorColor()));
			ret.append(";");
		}
		// Only centre and right alignment are written; any other alignment leaves the browser
		// default.
		int align=cellStyle.getAlignment();
		if(align == HSSFCellStyle.ALIGN_CENTER)
			ret.append(" text-align:center;");
		else if(align == HSSFCellStyle.ALIGN_RIGHT)
			ret.append(" text-align:right;");
		//border
		short bt=cellStyle.getBorderTop();
		// A side with no border in the cell style turns off the default 1px td border on that
		// side; any other border style keeps that default.
		if(bt==HSSFCellStyle.BORDER_NONE)
		{
			ret.append(" border-top:none;");
		}
		bt=cellStyle.getBorderRight();
		if(bt==HSSFCellStyle.BORDER_NONE)
		{
			ret.append(" border-right:none;");
		}
		bt=cellStyle.getBorderBottom();
		if(bt==HSSFCellStyle.BORDER_NONE)
		{
			ret.append(" border-bottom:none;");
		}
		bt=cellStyle.getBorderLeft();
		if(bt==HSSFCellStyle.BORDER_NONE)
		{
			ret.append(" border-left:none;");
		}
		stylesMap.put(new Integer(cellStyle.getIndex()), ret.toString());
	}


	 /**
	  * 自定义单元格背景，由单元格批注指定的IBgSetter处理
	  * @param sb
	  * @param cell
	  * @param r
	  * @param c
	  * @param bgc
	  */
	private void manualSet(StringBuilder sb, CellModel cell,
			int r, int c, String bgc) {
		// The comment text is passed to ObjectUtil.toObject, and the result is used only if it
		// implements IBgSetter, which receives the builder while the style attribute is still
		// open.
		Object x=ObjectUtil.toObject(null, bgc);
		if(x!=null && x instanceof IBgSetter){
			IBgSetter bs = ((IBgSetter)x);
			bs.setBackground(sb, r, c, cell);
		}
	}
	private String hasBgSetter(Cell xlsCell) {
		if(xlsCell.getCellComment()!=null && xlsCell.getCellComment().getString()!=null){
			String x=xlsCell.getCellComment().getString().getString();
			if(x!=null){
				return x;
			}
		}
		return null;
	}


	/**
	 * 根据自定义格式（如[Red]、[<0]）计算单元格的文字颜色
	 * @param cell
	 * @param formater
	 * @return
	 */
	protected String getSelfFormatColor(CellModel cell, String formater) {
		// Without an explicit condition, sections 1 to 3 test >0, <0 and =0 against 0 (with fewer
		// than three sections the first tests >=0, as Excel shows zero there), and later sections
		// never match. The first section whose test holds gives its colour. If none
		// holds, the last section's colour is returned, and #000 when that section names no
		// colour.
		String[] formats = StringUtils.toArray(formater,';');
		String curCol="#000";
		int[] initOp=formats.length<3?new int[]{1,4}:new int[]{3,4,5};
		for(int i=0;i<formats.length;i++){
			//超出默认条件的段（如文本段）不参与比较
			int op=i<initOp.length?initOp[i]:-1;
			String condival="0";
			String format = formats[i];
			curCol="#000";
			// Only the first bracket pair is read as a colour, and only when its lowercased text
			// occurs in the list of names. A condition is read from the next bracket pair after
			// it, so [Red][<0] gives red with the test < 0.
			if(format.indexOf('[')>=0 && format.indexOf(']')>0){
				String colstr=format.substring(format.indexOf('[')+1, format.indexOf(']')).toLowerCase();
				if("black blue green red white yellow magenta".indexOf(colstr)>=0)
					curCol=convertColor(colstr);
				
				//找条件
				int idx=format.indexOf(']');
				if(idx>0){
					int si=format.indexOf('[',idx+1);
					int ei=format.indexOf(']',idx+1);
					if(si>0 && ei>si){
						String condi=format.substring(si+1,ei);
						if(condi.startsWith("<="))
						{
							op=0;
							condival=condi.substring(2);
						}
						else if(condi.startsWith(">="))
						{
							op=1;
							condival=condi.substring(2);
						}
						else if(condi.startsWith("<>"))
						{
							op=2;
							condival=condi.substring(2);
						}
						else if(condi.startsWith(">"))
						{
							op=3;
							condival=condi.substring(1);
						}
						else if(condi.startsWith("<"))
						{
							op=4;
							condival=condi.substring(1);
						}
						else if(condi.startsWith("="))
						{
							op=5;
							condival=condi.substring(1);
						}
					}
				}
				
				
			}
			// With format [Red][<0]0.00;0.00, a value of -5 matches the first section and yields
			// red; with 5 both tests fail and the last section's #000 is returned.
			if(isValid(op,condival,cell))
				return curCol;
		}
		return curCol;
	}
	
	/**
	 * Data that is neither a Number nor a parsable numeric string, null included, fails every
	 * test; an op outside 0 to 5, as for sections past the defaults, also gives false.
	 */
	private boolean isValid(int op, String condival, CellModel cell) {
		Double num=Double.valueOf("0");
		if(cell.getData() instanceof Number)
			num=((Number)cell.getData()).doubleValue();
		else
			try{
				num=Double.parseDouble(cell.getData().toString());
			}catch(Exception e){
				return false;
			}
		Double cd=Double.parseDouble(condival);
		switch(op)
		{
		case 0:
			if(num<=cd)
				return true;
			break;
		case 1:
			if(num>=cd)
				return true;
			break;
		case 2:
			if(num.doubleValue()!=cd.doubleValue())
				return true;
			break;
		case 3:
			if(num>cd)
				return true;
			break;
		case 4:
			if(num<cd)
				return true;
			break;
		case 5:
			if(num.doubleValue()==cd.doubleValue())
				return true;
			break;
		}
		return false;
	}

	/**
	 * color 颜色名称
	 * @param col
	 * @return
	 */
	private String convertColor(String col)
	{
		if(col==null)
			return "#000";
		return col;
	}
	/**
	 * 获取颜色的十六进制代码
	 * @param col
	 * @return
	 */
	private String convertColor(Color col)
	{
		if(col==null)
			return "#000";
		StringBuilder sb =new StringBuilder("#");
		if(col instanceof XSSFColor)
		{
			XSSFColor xc=(XSSFColor)col;
			byte[] b=xc.getRgb();
			// OR-ing with 0xFFFFFF00 forces eight hex digits, so substring(6) keeps two with any
			// leading zero: byte 0x0A gives ffffff0a and then 0a.
			sb.append(Integer.toHexString(b[0] & 0xFF | 0xFFFFFF00).substring(6));
			sb.append(Integer.toHexString(b[1] & 0xFF | 0xFFFFFF00).substring(6));
			sb.append(Integer.toHexString(b[2] & 0xFF | 0xFFFFFF00).substring(6));
		}
		else if(col instanceof HSSFColor){
			// Each triplet part is padded to two hex digits, so {255, 0, 16} gives #ff0010.
			short[] ic=((HSSFColor)col).getTriplet();
			sb.append(ic[0]<16?"0":"").append(Integer.toHexString(ic[0]));
			sb.append(ic[1]<16?"0":"").append(Integer.toHexString(ic[1]));
			sb.append(ic[2]<16?"0":"").append(Integer.toHexString(ic[2]));
		}
		return sb.toString();
	}
	
	/**
	 * html输出，转义特殊字符并用&nbsp;替换空格，注意，在style标签中需要用的页不能用该方法
	 * @return
	 */
	private String htmlStr(String val)
	{
		if(val!=null)
		{
			// & is replaced first so that the entities added afterwards are not escaped again.
			// Spaces become &nbsp; so that runs of spaces survive.
			val=val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			val=val.replace(" ", "&nbsp;");
		}
		return val;
	}
	
	
}
