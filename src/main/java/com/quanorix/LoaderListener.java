/*
 * Signals whether the SDK load succeeded or failed; neither callback carries any details.
 */
package com.quanorix;

public interface LoaderListener {
    void onLoadSuccess();
    void onLoadFail();
}
