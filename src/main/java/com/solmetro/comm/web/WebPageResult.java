package com.solmetro.comm.web;

/**
 * JSON answer of a web call; retcode is a message code such as I0000.
 */
public class WebPageResult {
	private String retcode;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}
}
