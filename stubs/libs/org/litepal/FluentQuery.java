// Stand-in for LitePal's chained query (org.litepal.FluentQuery), part of the LitePal stand-in.
// where(...).order(...).limit(...).offset(...) then find/findFirst/count; values are bound parameters.
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs each chained query straight on LitePal.getDatabase(), taking the first where() string as
 * the selection and the rest as its bound arguments; unlike LitePal, it does not first check that
 * the number of ? placeholders matches the arguments.
 */
public class FluentQuery {
    private String[] conditions;
    private String orderBy;
    private int limit = -1;
    private int offset = -1;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An ORDER BY expression such as "sendDate desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        TableMapping mapping = TableMapping.of(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(mapping.table, null, clause(conditions), args(conditions),
                null, null, orderBy, limitClause())) {
            while (cursor.moveToNext()) {
                result.add(mapping.read(modelClass, cursor));
            }
        }
        return result;
    }

    public <T> T findFirst(Class<T> modelClass) {
        int savedLimit = limit;
        limit = 1;
        List<T> found = find(modelClass);
        limit = savedLimit;
        return found.isEmpty() ? null : found.get(0);
    }

    public int count(Class<?> modelClass) {
        TableMapping mapping = TableMapping.of(modelClass);
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), mapping.table, clause(conditions), args(conditions));
    }

    private String limitClause() {
        if (offset > 0) {
            // SQLite's "offset,count" form; no limit means every remaining row.
            return offset + "," + (limit >= 0 ? limit : Long.MAX_VALUE);
        }
        return limit >= 0 ? String.valueOf(limit) : null;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
