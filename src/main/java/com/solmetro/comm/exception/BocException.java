/*
 * Checked exception that carries a string error code next to its message. Constructors either take
 * the code or default it to ErrorTypeCodes.SYS, and setCode can change it later.
 */
package com.solmetro.comm.exception;

public class BocException extends Exception{
	private static final long serialVersionUID = 1L;
	protected String code;	
	
	public BocException(String code, String message, Throwable cause) {
		super(message,cause);
		this.setCode(code);
	}

	public BocException(String errorCode, String message) {
		super(message);
		this.setCode(errorCode);
	}	
	
	public BocException(String message) {
		super(message);
		this.setCode(ErrorTypeCodes.SYS);
	}
	
	public BocException(Object context,String message) {
		super(getMessage(context,message));
		this.setCode(ErrorTypeCodes.SYS);
	}
	
	/**
	 * Prefixes the message with the context's simple class name, so a GroupInfo context with
	 * message "x" gives "GroupInfo:x"; a null context leaves the message as given.
	 */
	private static String getMessage(Object context,String message)
	{
		if(context==null)
			return message;
		return context.getClass().getSimpleName()+":"+message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
