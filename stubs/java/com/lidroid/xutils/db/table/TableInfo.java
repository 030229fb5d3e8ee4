/*
 * Small working replacement of xUtils 2 (DbUtils): how a bean class maps to its SQLite table. The table
 * is @Table(name). The columns are the non-static, non-transient fields of the class and its
 * superclasses whose type is String or a number, named by @Column or the field name; a subclass field
 * wins a name. Fields of other types (beans, lists) are no columns. The key is the @Id field, else a field named id or _id.
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableInfo {
	private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

	public final String table;
	/** The key column, null when the class has no key. */
	public final String idColumn;
	private final Class<?> type;
	private final Field idField;
	private final Map<String, Field> columns = new LinkedHashMap<String, Field>();

	public static synchronized TableInfo get(Class<?> type) {
		TableInfo info = CACHE.get(type);
		if (info == null) {
			info = new TableInfo(type);
			CACHE.put(type, info);
		}
		return info;
	}

	private TableInfo(Class<?> type) {
		this.type = type;
		Table t = type.getAnnotation(Table.class);
		table = t != null ? t.name() : type.getName().replace('.', '_');
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && sqlType(f.getType()) != null
						&& !columns.containsKey(columnName(f))) {
					f.setAccessible(true);
					columns.put(columnName(f), f);
				}
			}
		}
		idField = findId();
		idColumn = idField == null ? null : columnName(idField);
	}

	private Field findId() {
		for (Field f : columns.values()) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		return columns.containsKey("id") ? columns.get("id") : columns.get("_id");
	}

	private static String columnName(Field f) {
		Column column = f.getAnnotation(Column.class);
		return column != null ? column.column() : f.getName();
	}

	/**
	 * Only String, int, long, float and double map to columns here, so fields of other types are
	 * not stored; xUtils also converts boolean, Date, byte[] and more.
	 */
	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class) {
			return "INTEGER";
		}
		return null;
	}

	/**
	 * An int or long key gets a plain PRIMARY KEY and keeps its written value; in xUtils such a
	 * key is INTEGER PRIMARY KEY AUTOINCREMENT and is left out of inserts.
	 */
	public String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			sql.append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
			if (e.getKey().equals(idColumn)) {
				sql.append(" PRIMARY KEY");
			}
			sql.append(", ");
		}
		sql.setLength(sql.length() - 2);
		return sql.append(')').toString();
	}

	public Object getId(Object entity) throws DbException {
		return idField == null ? null : get(idField, entity);
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The bean's column values as they are stored. */
	public ContentValues toValues(Object entity) throws DbException {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			String name = e.getKey();
			Object v = get(e.getValue(), entity);
			if (v == null) {
				values.putNull(name);
			} else if (v instanceof Float || v instanceof Double) {
				// through its text, so that a float keeps its written digits
				values.put(name, Double.valueOf(v.toString()));
			} else if (v instanceof Number) {
				values.put(name, ((Number) v).longValue());
			} else {
				values.put(name, v.toString());
			}
		}
		return values;
	}

	/** A new bean holding the cursor's current row; columns the row lacks or holds NULL stay unset. */
	@SuppressWarnings("unchecked")
	public <T> T fromCursor(Cursor cursor) throws DbException {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (Map.Entry<String, Field> e : columns.entrySet()) {
				int i = cursor.getColumnIndex(e.getKey());
				if (i >= 0 && !cursor.isNull(i)) {
					e.getValue().set(entity, read(cursor, i, e.getValue().getType()));
				}
			}
			return (T) entity;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}
}
