// Stand-in for ActiveAndroid's From: builds SELECT * FROM <table> [WHERE] [ORDER BY] [LIMIT] with
// the where-arguments bound as parameters, and turns the rows into Model instances.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private String where;
    private String[] arguments = new String[0];
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    private String toSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ActiveAndroid.getTableName(type));
        if (where != null) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase(type).rawQuery(toSql(), arguments)) {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance here, while ActiveAndroid reuses the instance
                // already in its entity cache for the same id.
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The first row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        try (Cursor cursor = ActiveAndroid.getDatabase(type).rawQuery(toSql(), arguments)) {
            return cursor.moveToFirst();
        }
    }
}
