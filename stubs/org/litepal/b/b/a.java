package org.litepal.b.b;

import java.util.List;

/**
 * Replacement for the LitePal ORM (not served here): receives the rows an asynchronous find
 * matched.
 */
public interface a<T> {
    void a(List<T> list);
}
