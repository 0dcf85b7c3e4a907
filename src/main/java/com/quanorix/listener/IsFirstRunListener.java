/*
 * Tells the caller whether this is the app's first run or not.
 */
package com.quanorix.listener;

public interface IsFirstRunListener {
    void onFirstRunNotify(boolean isFirstRun);
}
