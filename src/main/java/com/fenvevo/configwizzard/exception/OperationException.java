/*
 * Unchecked exception that reports a failed operation; Config.getConfigFile wraps ConfFile
 * creation failures in it, keeping only the message.
 */
package com.fenvevo.configwizzard.exception;

public class OperationException extends RuntimeException {
	private static final long serialVersionUID = -703489907457849067L;

	public OperationException() {
		super();
	}

	public OperationException(String message) {
		super(message);
	}

	public OperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public OperationException(Throwable cause) {
		super(cause);
	}

}
