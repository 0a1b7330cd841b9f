package com.solmetro.sys;

import com.solmetro.comm.ResourceManager;

/**
 * A failed service call: a message code (config/msg/message) and its parameter or text.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private String code;

	public ServiceException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * The code's message with the text filled in, or the text when the code has none.
	 */
	public String getErrorMsg() {
		String msg = ResourceManager.getString(code, getMessage());
		return msg == null ? getMessage() : msg;
	}
}
