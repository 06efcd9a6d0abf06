/*
 * A checked exception that carries one of HttpSender's error codes, 21 or 23, with the underlying
 * failure as its cause.
 */
package com.autonavi.tbt.proguard;

final class TbtException extends Exception {

	private final int errorCode;

	TbtException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}

	int getErrorCode() {
		return errorCode;
	}
}
