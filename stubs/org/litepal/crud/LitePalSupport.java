// Stand-in for LitePal's model base: save inserts or updates the model's row, delete removes it.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Writes only this model's own row; LitePal's save also saves the model's associated models.
     */
    public boolean save() {
        String table = getClass().getSimpleName();
        if (isSaved()) {
            LitePal.getDatabase().update(table, LitePal.values(this), "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = LitePal.getDatabase().insert(table, null, LitePal.values(this));
        }
        return baseObjId > 0;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int count = LitePal.getDatabase().delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }
}
