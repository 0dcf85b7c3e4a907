/*
 * Delivers a location, encoded as a single string, back to the caller.
 */
package com.quanorix;

public interface LocationCallback {
    void onLocation(String location);
}
