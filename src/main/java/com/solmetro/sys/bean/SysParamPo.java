/*
 * Maps one sys_param row, a text value keyed by owning system and id; ParamService.getParam looks
 * one up by BizType and paraId.
 */
package com.solmetro.sys.bean;

/**
 * System parameter (sys_param); paraRank is the owning system code.
 */
public class SysParamPo extends BasePo {
	private String paraRank;
	private String paraId;
	/**
	 * Plain text; any typed reading is left to callers.
	 */
	private String paraValue;

	public String getParaRank() {
		return paraRank;
	}

	public void setParaRank(String paraRank) {
		this.paraRank = paraRank;
	}

	public String getParaId() {
		return paraId;
	}

	public void setParaId(String paraId) {
		this.paraId = paraId;
	}

	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
}
