/*
 * Exception with the ERROR_TRANCODE code and the given transaction code as message.
 */
package com.solmetro.comm.exception;

public class InvalidCodeException extends BocException{
	private static final long serialVersionUID = 1L;
	public InvalidCodeException(String trancode)
	{
		super(ErrorTypeCodes.ERROR_TRANCODE,trancode);
	}
}
