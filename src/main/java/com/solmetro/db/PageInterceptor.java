/*
 * Rewrites paged MyBatis statements just before they are prepared. intercept unwraps the statement
 * handler from any plug-in proxies and looks for an IPage under "page" in a Map parameter. It runs
 * the count SQL on the same connection to set the page's total, then swaps the bound SQL for the
 * paged form and lets preparation go on. Both steps use the dialect field, which starts as MySQL;
 * setProperties may replace it when MyBatis configures the plug-in.
 */
package com.solmetro.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;

/**
 * MyBatis plug-in that pages every statement whose parameter holds an IPage under "page": the
 * page gets the total count from the dialect's count SQL, and the statement runs the dialect's
 * paged SQL. The dialect is the DatabaseType named by the property "dialect".
 */
@Intercepts(@Signature(type = StatementHandler.class, method = "prepare", args = { Connection.class, Integer.class }))
public class PageInterceptor implements Interceptor {

	// Used until setProperties finds a "dialect" property.
	private DatabaseDialect dialect = DatabaseDialectFactory.getDialect(DatabaseType.mysql);

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		MetaObject handler = SystemMetaObject.forObject(invocation.getTarget());
		// Each plug-in wraps the handler in a proxy whose h.target is the next layer, so walking
		// down reaches the real handler that holds delegate.boundSql.
		while (handler.hasGetter("h")) {
			handler = SystemMetaObject.forObject(handler.getValue("h.target"));
		}
		BoundSql boundSql = (BoundSql) handler.getValue("delegate.boundSql");
		Object param = boundSql.getParameterObject();
		// A dialect without paging, a non-Map parameter, a missing "page" key or a non-IPage value
		// leaves the statement unchanged.
		if (!dialect.supportsPaged() || !(param instanceof Map) || !((Map<?, ?>) param).containsKey("page")
				|| !(((Map<?, ?>) param).get("page") instanceof IPage)) {
			return invocation.proceed();
		}
		IPage page = (IPage) ((Map<?, ?>) param).get("page");
		MappedStatement ms = (MappedStatement) handler.getValue("delegate.mappedStatement");
		String sql = boundSql.getSql();
		// The count runs before the SQL is rewritten, because the count query wraps the original
		// query without the page clause.
		page.setTotalCount(count((Connection) invocation.getArgs()[0], ms, boundSql, dialect.getSelectCountSql(sql)));
		handler.setValue("delegate.boundSql.sql", dialect.bulildPageSql(sql, page).toString());
		return invocation.proceed();
	}

	// Builds a second BoundSql around the count SQL with the original parameter mappings, and
	// copies over any additional parameters so the same placeholders bind the same values. An
	// empty result counts as 0.
	private int count(Connection conn, MappedStatement ms, BoundSql boundSql, String countSql) throws Exception {
		BoundSql countBoundSql = new BoundSql(ms.getConfiguration(), countSql, boundSql.getParameterMappings(),
				boundSql.getParameterObject());
		for (ParameterMapping mapping : boundSql.getParameterMappings()) {
			String prop = mapping.getProperty();
			if (boundSql.hasAdditionalParameter(prop)) {
				countBoundSql.setAdditionalParameter(prop, boundSql.getAdditionalParameter(prop));
			}
		}
		PreparedStatement ps = conn.prepareStatement(countSql);
		try {
			ParameterHandler ph = new DefaultParameterHandler(ms, boundSql.getParameterObject(), countBoundSql);
			ph.setParameters(ps);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			ps.close();
		}
	}

	@Override
	public void setProperties(Properties properties) {
		String type = properties.getProperty("dialect");
		if (type != null) {
			dialect = DatabaseDialectFactory.getDialect(DatabaseType.valueOf(type));
		}
	}
}
