/* Working replacement for xUtils 2's DbException (not served by any registry): a failed database operation */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
