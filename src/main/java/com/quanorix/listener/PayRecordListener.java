/*
 * Receives the pay record data as a single string through get.
 */
package com.quanorix.listener;

public interface PayRecordListener {
    void get(String payRecord);
}
