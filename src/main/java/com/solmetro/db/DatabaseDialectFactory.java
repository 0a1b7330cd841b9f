/*
 * Maps each DatabaseType to one shared dialect instance, registered once when the class loads.
 */
package com.solmetro.db;

import com.solmetro.db.impl.DB2Dialect;
import com.solmetro.db.impl.EmptyDialect;
import com.solmetro.db.impl.MysqlDialect;
import com.solmetro.db.impl.OracleDialect;

import java.util.HashMap;

/**
 * <p>方言</p>
 */
public abstract class DatabaseDialectFactory {
	private static HashMap<DatabaseType, DatabaseDialect> configs = new HashMap<DatabaseType, DatabaseDialect>();
	private static DatabaseDialect emptyDialect = new EmptyDialect();

	static {
		configs.put(DatabaseType.db2, new DB2Dialect());
		configs.put(DatabaseType.mysql, new MysqlDialect());
		configs.put(DatabaseType.oracle, new OracleDialect());
	}

	public static DatabaseDialect getDialect(DatabaseType dbType) {
		DatabaseDialect dialect = configs.get(dbType);

		// Every enum value is registered, so the empty fallback applies only to a null type, since
		// HashMap.get(null) returns null here.
		if (dialect == null) {
			dialect = emptyDialect;
		}

		return dialect;
	}

}
