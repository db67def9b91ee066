/*
 * Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry
 * here): the base of the models the app keeps in SQLite, each class in a table of its own (see
 * Mapper). A model read from or written to its table remembers its row; saving it again rewrites
 * that row.
 */
package org.litepal.crud;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

public class LitePalSupport {

    /** The id of this model's row, 0 while it has none. Not part of the model's JSON or table. */
    transient volatile long baseObjId;

    /** Inserts this model, or rewrites its row when it has one; false when the database refuses. */
    public boolean save() {
        try {
            Mapper.save(LitePal.getDatabase(), this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(this::save);
    }

    /** Rewrites the rows that meet the conditions (a where clause, then its arguments) or saves a new one. */
    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(() -> {
            try {
                Mapper.saveOrUpdate(LitePal.getDatabase(), this, conditions);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    /** Deletes this model's row; answers the number of rows deleted (0 if it has none). */
    public UpdateOrDeleteExecutor deleteAsync() {
        return new UpdateOrDeleteExecutor(() -> Mapper.delete(LitePal.getDatabase(), this));
    }
}
