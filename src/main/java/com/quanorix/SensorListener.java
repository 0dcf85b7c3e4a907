/*
 * Callback pair that receives gravity and gyroscope readings as message strings.
 */
package com.quanorix;

public interface SensorListener {
    void onGravity(String sensorMsg);
    void onGyroscope(String sensorMsg);
}
