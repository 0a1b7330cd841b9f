/*
 * Exception passing a caller-chosen error code and message straight to BocException.
 */
package com.solmetro.comm.exception;

public class TranException extends BocException{
	private static final long serialVersionUID = 1L;

	public TranException(String errorCode, String message) {
		super(errorCode, message);
	}
	
}
