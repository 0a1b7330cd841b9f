package com.solmetro.sys.bean;

/**
 * A function resource as the run right sees it: FUNCTION/scope/resCode.
 */
public class FunctionModel {
	private String resCode;
	private String scope;

	public FunctionModel(String resCode, String scope) {
		this.resCode = resCode;
		this.scope = scope;
	}

	public String getResCode() {
		return resCode;
	}

	public String getScope() {
		return scope;
	}
}
