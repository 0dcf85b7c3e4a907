package org.litepal.crud.callback;

/**
 * Replacement for the LitePal ORM (not served here): receives the row count of an asynchronous
 * delete.
 */
public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
