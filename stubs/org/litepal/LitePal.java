package org.litepal;

import android.database.Cursor;

import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the LitePal ORM (not served here): the entry point. Conditions are a where clause
 * followed by the values of its placeholders.
 */
public class LitePal {

    /**
     * Runs a raw query and returns its cursor.
     */
    public static Cursor findBySQL(String sql) {
        // Takes only the statement, with no placeholder values, unlike LitePal's findBySQL, whose
        // further arguments fill the statement's placeholders.
        return Store.database().rawQuery(sql, null);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Deletes the matching rows off the main thread; listen with listen(callback).
     */
    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(modelClass, conditions);
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        /**
         * Finds the matching rows of modelClass off the main thread; listen with listen(callback).
         */
        public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
            return new FindMultiExecutor<>(modelClass, conditions);
        }
    }

    public static class FindMultiExecutor<T> {
        private final Class<T> modelClass;
        private final String[] conditions;

        FindMultiExecutor(Class<T> modelClass, String[] conditions) {
            this.modelClass = modelClass;
            this.conditions = conditions;
        }

        public void listen(final FindMultiCallback<T> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<T> rows = Store.find(modelClass, whereClause(conditions), whereArgs(conditions));
                    // The callback runs on this worker thread, unlike LitePal, which posts
                    // onFinish to the main thread.
                    callback.onFinish(rows);
                }
            }).start();
        }
    }

    public static class UpdateOrDeleteExecutor {
        private final Class<?> modelClass;
        private final String[] conditions;

        UpdateOrDeleteExecutor(Class<?> modelClass, String[] conditions) {
            this.modelClass = modelClass;
            this.conditions = conditions;
        }

        public void listen(final UpdateOrDeleteCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int rows = Store.database().delete(Store.tableName(modelClass), whereClause(conditions), whereArgs(conditions));
                    // As with find, onFinish runs on the worker thread rather than the main
                    // thread.
                    callback.onFinish(rows);
                }
            }).start();
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
