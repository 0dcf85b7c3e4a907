package org.litepal.crud.callback;

import java.util.List;

/**
 * Replacement for the LitePal ORM (not served here): receives the rows an asynchronous find
 * matched.
 */
public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
