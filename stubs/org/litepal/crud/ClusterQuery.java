// Replacement for LitePal 1.x's org.litepal.crud.ClusterQuery, written from the callers: the chained query that
// DataSupport.where(...) returns (order, limit, find, count), run on android.database.sqlite.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    /**
     * 排序, 原样交给 SQLite 的 ORDER BY, 如 "createTime desc"
     */
    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, mLimit);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, mConditions);
    }
}
