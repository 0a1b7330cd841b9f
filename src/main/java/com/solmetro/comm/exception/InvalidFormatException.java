/*
 * Exception with the ERROR_FORMAT code and the caller's message.
 */
package com.solmetro.comm.exception;

public class InvalidFormatException extends BocException{
	private static final long serialVersionUID = 1L;
	public InvalidFormatException(String message)
	{
		super(ErrorTypeCodes.ERROR_FORMAT,message);
	}
}
