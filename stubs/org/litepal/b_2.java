package org.litepal;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the LitePal ORM (not served here): the entry point. Conditions are a where clause
 * followed by the values of its placeholders.
 */
public class b_2 {

    /**
     * Runs a raw query and returns its cursor.
     */
    public static Cursor b(String sql) {
        return Store.database().rawQuery(sql, null);
    }

    public static Find a(String... conditions) {
        return new Find(conditions);
    }

    /**
     * Deletes the matching rows off the main thread; listen with a(c).
     */
    public static Delete a(final Class<?> modelClass, final String... conditions) {
        return new Delete(modelClass, conditions);
    }

    public static class Find {
        private final String[] conditions;

        Find(String[] conditions) {
            this.conditions = conditions;
        }

        /**
         * Finds the matching rows of modelClass off the main thread; listen with a(callback).
         */
        public <T> FindAsync<T> b(Class<T> modelClass) {
            return new FindAsync<>(modelClass, conditions);
        }
    }

    public static class FindAsync<T> {
        private final Class<T> modelClass;
        private final String[] conditions;

        FindAsync(Class<T> modelClass, String[] conditions) {
            this.modelClass = modelClass;
            this.conditions = conditions;
        }

        public void a(final org.litepal.b.b.a<T> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<T> rows = Store.find(modelClass, where(conditions), args(conditions));
                    callback.a(rows);
                }
            }).start();
        }
    }

    public static class Delete {
        private final Class<?> modelClass;
        private final String[] conditions;

        Delete(Class<?> modelClass, String[] conditions) {
            this.modelClass = modelClass;
            this.conditions = conditions;
        }

        public void a(final org.litepal.b.b.c callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int rows = Store.database().delete(Store.tableName(modelClass), where(conditions), args(conditions));
                    callback.a(rows);
                }
            }).start();
        }
    }

    private static String where(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
