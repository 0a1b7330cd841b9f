/*
 * Holds one output cell: its definition, its value and its row and column spans. Spans start at 1
 * and are copied from the definition when one is given. An attached row or column GroupInfo
 * overrides them with its end index minus its start index.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.xls.config.CellDefine;

/**
 * 单元格
 *
 */
public class CellModel {
	
	public CellModel(CellDefine dcd)
	{
		this.cellDefine=dcd;
		if(cellDefine!=null){
			this.rowSpan=cellDefine.getRowSpan();
			this.colSpan=cellDefine.getColSpan();
		}
	}
	//单元格定义
	private  CellDefine cellDefine;
	//单元格列合并的行列表
	private GroupInfo colGroup;
	//单元格行合并的行列表
	private GroupInfo rowGroup;
	private int rowSpan=1;
	public void setData(Object data) {
		this.data = data;
	}

	private int  colSpan=1;
	//单元格的值
	private Object data;
	
	/**
	 * 按照groupInfo计算跨行
	 * @return
	 */
	public int getRowSpan(){
		if(rowGroup==null)
			return rowSpan;
		// The group covers the half-open range [start, end), so a group from 3 to 6 yields a span
		// of 3.
		return rowGroup.getEndIndex()-rowGroup.getStartIndex();
	}
	/**
	 * 按照groupInfo计算跨列
	 * @return
	 */
	public int getColSpan(){
		if(colGroup==null)
			return colSpan;
		return colGroup.getEndIndex()-colGroup.getStartIndex();
	}
	public Object getData() {
		return data;
	}
	public CellDefine getCellDefine() {
		return cellDefine;
	}
	public void setCellDefine(CellDefine cellDefine) {
		this.cellDefine = cellDefine;
	}
	public void setRowGroupInfo(GroupInfo group){
		this.rowGroup=group;
	}
	public void setColGroupInfo(GroupInfo group){
		this.colGroup=group;
	}

	//调整列合并范围
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String toString()
	{
		 if(data!=null)
			 return data.toString();
		 else return super.toString();
	}
}
