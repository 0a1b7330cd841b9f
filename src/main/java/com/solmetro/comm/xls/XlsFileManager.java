package com.solmetro.comm.xls;

import com.solmetro.comm.IOUtil;
import com.solmetro.comm.xls.config.XlsFileType;
import com.solmetro.comm.xls.config.XlsFormatDefine;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel导出文件管理器。负责Excel模板解析、导出。
 * 依赖Apache Poi
 * 
 *
 */
public class XlsFileManager {
	private static Logger logger = LoggerFactory.getLogger(XlsFileManager.class);
	/**
	 * 根据Excel模板文件路径、模板key和数据，导出成Excel正式文件。
	 * 
	 * @param templatePath Excel模板文件路径
	 * @param tempalteKey 模板key(工作表名称)，为null时取第一个工作表
	 * @param filepath 输出的Excel文件路径
	 * @param context Excel模板文件中需要的数据
	 * 
	 * @throws Exception
	 */
	public void exportFile(String templatePath,String tempalteKey,
			String filepath, Map context)throws Exception{
		exportFile(templatePath,tempalteKey,filepath,context,null,null);
	}

	/**
	 * 根据Excel模板文件路径、模板key和数据，导出成Excel正式文件。
	 * 
	 * @param templatePath Excel模板文件路径
	 * @param tempalteKey 模板key(工作表名称)，为null时取第一个工作表
	 * @param filepath 输出的Excel文件路径
	 * @param context Excel模板文件中需要的数据
	 * @param rowComp 横轴分组比较器
	 * @param colComp 纵轴分组比较器
	 * 
	 * @throws Exception
	 */
	public void exportFile(String templatePath,String tempalteKey,
			String filepath, Map context,Comparator<GroupInfo> rowComp,Comparator<GroupInfo> colComp) throws Exception {
		//获取模板文件中的对应模板定义
		XlsFormatDefine xfd = this.getDefine(templatePath, tempalteKey);
		//用模板定义和数据生成对应的输出Excel数据模型
		XlsGridModel model = new XlsGridModel(colComp, rowComp);
		// The define must be set before fillData, which reads the table key and areas from it.
		model.setFormatDefine(xfd);
		model.fillData(context);
		//输出Excel数据模型到正式excel文件
		XlsOutputer xout = new XlsOutputer();
		xout.setModel(model);
		xout.setOutputFile(filepath);
		xout.output();
	}
	/**
	 * 根据Excel模板文件路径、模板key和数据，导出成Excel正式文件输出到输出流。
	 * 
	 * @param templatePath Excel模板文件路径
	 * @param tempalteKey 模板key(工作表名称)，为null时取第一个工作表
	 * @param outStream 输出流
	 * @param type 导出文件类型
	 * @param context Excel模板文件中需要的数据
	 * @param rowComp 横轴分组比较器
	 * @param colComp 纵轴分组比较器
	 * @throws Exception
	 */
	public void exportFile(String templatePath, String tempalteKey,
			OutputStream outStream, XlsFileType type, Map context,
			Comparator<GroupInfo> rowComp, Comparator<GroupInfo> colComp)
			throws Exception {
		//获取模板文件中的对应模板定义
		XlsFormatDefine xfd = this.getDefine(templatePath, tempalteKey);
		//用模板定义和数据生成对应的输出Excel数据模型
		XlsGridModel model = new XlsGridModel(colComp, rowComp);
		model.setFormatDefine(xfd);
		model.fillData(context);
		XlsOutputer xout = new XlsOutputer();
		// The type decides the workbook format written to the stream.
		xout.setType(type);
		xout.setModel(model);
		xout.setOutputStream(outStream);
		xout.output();
	}
	
	/**
	 *  根据Excel模板文件路径、模板key和数据，将生成的Excel数据模型转换成HTML格式输出
	 * @param templatePath Excel模板文件路径
	 * @param tempalteKey 模板key(工作表名称)，为null时取第一个工作表
	 * @param outStream 输出流
	 * @param context Excel模板文件中需要的数据
	 * @param rowComp 横轴分组比较器
	 * @param colComp 纵轴分组比较器
	 * @throws Exception
	 */
	public void exportHtml(String templatePath, String tempalteKey,
			OutputStream outStream, Map context, Comparator<GroupInfo> rowComp,
			Comparator<GroupInfo> colComp) throws Exception {
		//获取模板文件中的对应模板定义
		XlsFormatDefine xfd = this.getDefine(templatePath, tempalteKey);
		//用模板定义和数据生成对应的输出Excel数据模型
		XlsGridModel model = new XlsGridModel(colComp, rowComp);
		model.setFormatDefine(xfd);
		model.fillData(context);
		// Builds the same model as the Excel exports, rendered as HTML into the stream.
		HtmlOutputer xout = new HtmlOutputer();
		xout.setModel(model);
		xout.setOutputStream(outStream);
		xout.output();
	}

	/**
	 * 根据Excel模板文件路径、模板key，得到模板文件的模板定义对象
	 * 
	 * @param templatePath Excel模板文件路径
	 * @param tempalteKey 模板key(工作表名称)，为null时取第一个工作表
	 * @return 从Excel中解析出来的数据模板定义
	 * @throws Exception
	 */
	public XlsFormatDefine getDefine(String templatePath, String tempalteKey)
			throws Exception{
		Workbook wb = null;
		FileInputStream fis = null;
		// Tries the 2007 format first. If that throws, the path is reopened as a 2003 file, so a
		// fresh stream is opened for it; each stream is closed once read.
		try{
			//2007 file
			wb = new XSSFWorkbook(fis = new FileInputStream(templatePath));
		}catch(Exception ex){
			IOUtil.closeQuietly(fis);
			//2003 file
			wb = new HSSFWorkbook(fis = new FileInputStream(templatePath));
		}finally{
			IOUtil.closeQuietly(fis);
		}
		
		
		// A null key selects the first sheet. An unknown sheet name gives null, which leads to the
		// exception below.
		Sheet sheet = (tempalteKey == null) ? wb.getSheetAt(0) : wb.getSheet(tempalteKey);
		if( sheet == null){
			logger.error("模板文件["+templatePath+"]["+tempalteKey+"]不存在");
			throw new RuntimeException("模板文件["+templatePath+"]["+tempalteKey+"]不存在");
		}
		//读取属性
		Cell cell = sheet.getRow(0).getCell(1);
		String prop = cell.getStringCellValue();
		
		XlsFormatDefine xfd = new XlsFormatDefine(prop);
		xfd.setSheet(sheet);
		xfd.initRowDefine();
		xfd.initColDefine();
		return xfd;
	}

}
