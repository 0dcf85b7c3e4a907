package org.litepal.b.b;

/**
 * Replacement for the LitePal ORM (not served here): receives the row count of an asynchronous
 * delete.
 */
public interface c {
    void a(int rowsAffected);
}
