/*
 * Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by any registry here):
 * select(columns).where(clause, args...).find(ModelClass).
 */
package org.litepal;

import org.litepal.crud.Mapper;

import java.util.List;

public class FluentQuery {

    private final String[] columns;
    private String[] conditions;

    FluentQuery(String[] columns) {
        this.columns = columns == null || columns.length == 0 ? null : columns;
    }

    /** A where clause with ? placeholders, then the values for them. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Mapper.find(LitePal.getDatabase(), modelClass, columns, conditions);
    }
}
