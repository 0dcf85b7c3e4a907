/*
 * Result of a photo album request, given as a success or a failure message.
 */
package com.quanorix;

public interface PhotoAlbumListener {
    void onSuccess(String message);
    void onFail(String message);
}
