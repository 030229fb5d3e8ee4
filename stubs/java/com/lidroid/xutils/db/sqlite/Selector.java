/* Small working replacement of xUtils 2 (DbUtils): a SELECT over one bean's table, with a WhereBuilder and ORDER BY. */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableInfo;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder;
	private final StringBuilder orderBy = new StringBuilder();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.whereBuilder = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy.append(orderBy.length() == 0 ? " ORDER BY " : ", ").append(columnName);
		if (desc) {
			orderBy.append(" DESC");
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public SqlInfo toSqlInfo() {
		String sql = "SELECT * FROM " + TableInfo.get(entityType).table;
		if (whereBuilder == null) {
			return new SqlInfo(sql + orderBy);
		}
		return new SqlInfo(sql + " WHERE " + whereBuilder.toSql() + orderBy, whereBuilder.getBindArgs());
	}
}
