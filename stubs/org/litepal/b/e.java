package org.litepal.b;

import org.litepal.Store;

/**
 * Replacement for the LitePal ORM (not served here): the model base class. save() inserts the
 * model's fields as a new row of its table.
 */
public abstract class e {

    public boolean save() {
        return Store.insert(this) != -1;
    }
}
