// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport), part of the LitePal
// stand-in (see org.litepal.LitePal). A subclass is stored in the table named after it, one column
// per field (see org.litepal.TableMapping); the row id is kept in baseObjId and also in a field
// named "id", if the subclass declares one.
package org.litepal.crud;

import org.litepal.LitePal;
import org.litepal.TableMapping;

public class LitePalSupport {
    /** Row id; set by TableMapping, 0 while unsaved. */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row when it is already saved. */
    public boolean save() {
        TableMapping mapping = TableMapping.of(getClass());
        if (isSaved()) {
            return LitePal.getDatabase().update(mapping.table, mapping.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = LitePal.getDatabase().insert(mapping.table, null, mapping.values(this));
        if (id == -1) {
            return false;
        }
        mapping.setId(this, id);
        return true;
    }

    /** Deletes the object's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        TableMapping mapping = TableMapping.of(getClass());
        int deleted = LitePal.getDatabase().delete(mapping.table, "id = ?", new String[]{String.valueOf(baseObjId)});
        mapping.setId(this, 0);
        return deleted;
    }
}
