/*
 * Small working replacement of xUtils 2's DbUtils: an annotation-driven mapper of beans to one SQLite
 * database (mapping rules in db.table.TableInfo). Values always go to SQLite as bound parameters.
 * Finders answer null when the bean's table does not exist; savers create it first. Every SQLite error
 * comes out as a DbException. Transactions are the caller's, on getDatabase().
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (or creates) the application's database dbName. */
	public static DbUtils create(Context context, String dbName) {
		// Each call opens a new DbUtils on its own connection, while xUtils keeps one instance for
		// each database name and hands that one back.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { TableInfo.get(entityType).table });
			return c.moveToFirst() && c.getInt(0) > 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		if (!tableIsExist(entityType)) {
			try {
				database.execSQL(TableInfo.get(entityType).createTableSql());
			} catch (RuntimeException e) {
				throw new DbException(e);
			}
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return find(selector.getEntityType(), selector.toSqlInfo(), false);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> found = find(selector.getEntityType(), selector.toSqlInfo(), true);
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		String idColumn = TableInfo.get(entityType).idColumn;
		if (idValue == null || idColumn == null) {
			throw new DbException("no id to find " + entityType.getName() + " by");
		}
		return findFirst(Selector.from(entityType).where(idColumn, "=", idValue));
	}

	private <T> List<T> find(Class<?> entityType, SqlInfo sqlInfo, boolean firstOnly) throws DbException {
		if (!tableIsExist(entityType)) {
			return null;
		}
		TableInfo info = TableInfo.get(entityType);
		List<T> found = new ArrayList<T>();
		Cursor c = null;
		try {
			c = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
			while (c.moveToNext() && !(firstOnly && found.size() == 1)) {
				found.add(info.<T> fromCursor(c));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return found;
	}

	/** The first row of a free query, or null when it has none. */
	public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
		Cursor c = null;
		try {
			c = database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
			return c.moveToFirst() ? new DbModel(c) : null;
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** Inserts the bean; a row with the same key already there is an error. */
	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		try {
			// Every column goes into the insert, the key included, so an unset int or long key is
			// stored as 0; xUtils instead leaves such an autoincrement key out and lets SQLite
			// pick it.
			database.insertOrThrow(TableInfo.get(entity.getClass()).table, null,
					TableInfo.get(entity.getClass()).toValues(entity));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Updates the row with the bean's key, or inserts the bean when there is none. */
	public void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		TableInfo info = TableInfo.get(entity.getClass());
		Object id = info.getId(entity);
		try {
			if (id == null || database.update(info.table, info.toValues(entity), info.idColumn + "=?",
					args(id)) == 0) {
				database.insertOrThrow(info.table, null, info.toValues(entity));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Deletes the row with the bean's key. */
	public void delete(Object entity) throws DbException {
		TableInfo info = TableInfo.get(entity.getClass());
		Object id = info.getId(entity);
		if (id == null) {
			throw new DbException("no id to delete " + entity.getClass().getName() + " by");
		}
		delete(entity.getClass(), WhereBuilder.b(info.idColumn, "=", id));
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		if (!tableIsExist(entityType)) {
			return;
		}
		try {
			database.delete(TableInfo.get(entityType).table, whereBuilder.toSql(),
					args(whereBuilder.getBindArgs()));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static String[] args(Object... values) {
		return new SqlInfo(null, values).getBindArgsAsStrings();
	}

	/** Drops every table of the database. */
	public void dropDb() throws DbException {
		List<String> tables = new ArrayList<String>();
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
					+ " AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name<>'android_metadata'", null);
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
			for (String table : tables) {
				database.execSQL("DROP TABLE \"" + table.replace("\"", "\"\"") + "\"");
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
