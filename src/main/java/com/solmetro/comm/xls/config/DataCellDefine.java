/*
 * A CellDefine for a data placeholder. Its field name is taken lazily from the content by dropping
 * the first two characters and the last, e.g. "${amount}" gives "amount".
 */
package com.solmetro.comm.xls.config;

public class DataCellDefine extends CellDefine{

	private String fieldName;
	
	public DataCellDefine(int row, int col) {
		super(row, col);
	}

	public String getFieldName() {
		if(fieldName == null) {
			String content = this.getContent();
			fieldName = content.substring(2, content.length()-1);
		}
		return fieldName;
	}

}
