package com.bun.supplier;

/**
 * Stand-in for the device-identifier SDK (not served here): told whether identifiers are supported.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
