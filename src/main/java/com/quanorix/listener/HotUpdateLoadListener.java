/*
 * Hands the loaded hot update config to the caller as a string.
 */
package com.quanorix.listener;

public interface HotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String config);
}
