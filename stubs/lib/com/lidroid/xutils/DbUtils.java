/* Working replacement for xUtils 2's DbUtils (not served by any registry): a small reflection ORM over android.database.sqlite */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(DaoConfig config) {
		SQLiteDatabase db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		db.setVersion(config.dbVersion);
		return new DbUtils(db);
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static boolean is(Class<?> t, Class<?> primitive, Class<?> box) {
		return t == primitive || t == box;
	}

	private void createTable(Class<?> type) {
		// Tables are named by the simple class name here, and no table annotation is read; xUtils
		// 2 defaults to the full class name with its dots turned into underscores.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (");
		for (Field f : fields(type)) {
			Class<?> t = f.getType();
			sql.append(f.getName()).append(f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT"
					: is(t, int.class, Integer.class) || is(t, long.class, Long.class) ? " INTEGER"
							: is(t, double.class, Double.class) ? " REAL" : " TEXT").append(", ");
		}
		sql.setLength(sql.length() - 2);
		db.execSQL(sql + ")");
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		try {
			createTable(type);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void save(Object bean) throws DbException {
		try {
			createTable(bean.getClass());
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
			List<Object> args = new ArrayList<>();
			for (Field f : fields(bean.getClass())) {
				if (!f.getName().equals("id")) {
					cols.append(cols.length() == 0 ? "" : ", ").append(f.getName());
					marks.append(marks.length() == 0 ? "?" : ", ?");
					args.add(f.get(bean));
				}
			}
			db.execSQL("INSERT INTO " + bean.getClass().getSimpleName() + " (" + cols + ") VALUES (" + marks + ")",
					args.toArray());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector.type, selector.selection, selector.selectionArgs, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return query(type, null, null, null);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Class<?> type, String selection, String[] args, String limit) throws DbException {
		List<T> list = new ArrayList<>();
		try (Cursor c = db.query(type.getSimpleName(), null, selection, args, null, null, null, limit)) {
			while (c.moveToNext()) {
				T bean = (T) type.newInstance();
				for (Field f : fields(type)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (!c.isNull(i)) {
						f.set(bean, is(t, int.class, Integer.class) ? (Object) c.getInt(i)
								: is(t, long.class, Long.class) ? (Object) c.getLong(i)
								: is(t, double.class, Double.class) ? (Object) c.getDouble(i) : c.getString(i));
					}
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public void delete(Object bean) throws DbException {
		try {
			Field id = bean.getClass().getDeclaredField("id");
			id.setAccessible(true);
			db.delete(bean.getClass().getSimpleName(), "id = ?", new String[] { String.valueOf(id.get(bean)) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public static class DaoConfig {
		private final Context context;
		/**
		 * dbName and dbVersion start as null and 0 here, while xUtils 2's DaoConfig defaults them
		 * to xUtils.db and 1.
		 */
		private String dbName;
		private int dbVersion;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
