package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's Select query builder: from(Class).where(..).and(..).orderBy(..)
 * .limit(..) then execute() or executeSingle(). Clause arguments are bound as SQL parameters.
 */
public class Select {

    private Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private String mOrderBy;
    private String mLimit;

    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Select where(String clause, Object... args) {
        return and(clause, args);
    }

    public Select and(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        for (Object arg : args) {
            mArgs.add(String.valueOf(arg));
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public Select limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    /** All matching rows, an empty list when none. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) Model.load(mType, mWhere.length() > 0 ? mWhere.toString() : null,
                mArgs.toArray(new String[mArgs.size()]), mOrderBy, mLimit);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        mLimit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
