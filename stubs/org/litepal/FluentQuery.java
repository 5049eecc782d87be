// Stand-in for LitePal's chained query: where/order/limit/offset, then find.
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] mConditions;
    private String mOrder;
    private int mLimit = -1, mOffset;

    public FluentQuery order(String column) {
        mOrder = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        mOffset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limit = mLimit < 0 && mOffset == 0 ? null : mOffset + "," + (mLimit < 0 ? Integer.MAX_VALUE : mLimit);
        return LitePal.query(modelClass, mConditions, mOrder, limit);
    }
}
