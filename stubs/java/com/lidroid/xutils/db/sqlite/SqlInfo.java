/* Small working replacement of xUtils 2 (DbUtils): an SQL statement with the values bound to its '?' marks. */
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	private final String sql;
	private final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	/** The values as SQLite query arguments. */
	public String[] getBindArgsAsStrings() {
		String[] args = new String[bindArgs.length];
		for (int i = 0; i < args.length; i++) {
			Object v = bindArgs[i];
			args[i] = v == null ? null : v.toString();
		}
		return args;
	}
}
