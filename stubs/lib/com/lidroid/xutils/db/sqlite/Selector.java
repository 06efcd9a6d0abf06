/* Working replacement for xUtils 2's Selector (not served by any registry): a table and one where condition for DbUtils */
package com.lidroid.xutils.db.sqlite;

public class Selector {
	public final Class<?> type;
	public String selection;
	public String[] selectionArgs;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String columnName, String op, Object value) {
		selection = columnName + " " + op + " ?";
		selectionArgs = new String[] { String.valueOf(value) };
		return this;
	}
}
