/*
 * Returns the loaded ABTest version string to the caller through one callback.
 */
package com.quanorix.listener;

public interface ABTestVersionLoadListener {
    void getABTestVersionCallBack(String version);
}
