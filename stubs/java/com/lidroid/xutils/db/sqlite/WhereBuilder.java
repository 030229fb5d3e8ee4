/*
 * Small working replacement of xUtils 2 (DbUtils): a WHERE clause of "column op ?" terms joined by AND;
 * the values are bound as parameters ("= null" becomes IS NULL).
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> bindArgs = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append(columnName);
		// Only = with null becomes IS NULL here; xUtils also turns != and <> with null into IS NOT
		// NULL.
		if (value == null && "=".equals(op)) {
			sql.append(" IS NULL");
		} else {
			sql.append(' ').append(op).append(" ?");
			bindArgs.add(value);
		}
		return this;
	}

	public String toSql() {
		return sql.toString();
	}

	public Object[] getBindArgs() {
		return bindArgs.toArray();
	}
}
