package org.litepal.crud;

import org.litepal.Store;

/**
 * Replacement for the LitePal ORM (not served here): the model base class. save() inserts the
 * model's fields as a new row of its table.
 */
public abstract class LitePalSupport {

    public boolean save() {
        // Unlike LitePal, the new row id is not stored on the model.
        return Store.insert(this) != -1;
    }
}
