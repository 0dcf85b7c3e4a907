package com.bun.supplier;

/**
 * Stand-in for the device-identifier SDK (not served here): hands out the device's OAID.
 */
public interface IdSupplier {
    String getOAID();
}
