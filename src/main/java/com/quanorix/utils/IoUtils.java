/*
 * Copies a byte stream or an app asset into a file on disk, creating parent folders and replacing
 * any existing file, and closes streams without letting close errors escape. Errors are logged
 * rather than thrown, so callers learn whether a copy worked only by checking the target file.
 */
package com.quanorix.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IoUtils {

    /**
     * Failures during the copy are handled inside copyStream, so this catch mainly sees the asset
     * failing to open, such as a missing asset path.
     */
    public static void copyFromAssets(Context context, String assetPath, String targetPath) {
        try {
            copyStream(context.getAssets().open(assetPath), targetPath);
        } catch (Exception exception) {
            Log.i("LogUtils", "copyFromAssets fail:" + exception);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Takes ownership of inputStream and closes it on every path except a null stream, so callers
     * must not reuse it.
     */
    public static void copyStream(InputStream inputStream, String targetPath) {
        if (inputStream == null) {
            return;
        }

        FileOutputStream outputStream = null;
        DataInputStream dataInputStream = null;
        try {
            // The folder is the text before the last separator, so "/data/app/lib/a.so" gives
            // "/data/app/lib"; a path with no separator makes substring throw, which ends in the
            // catch below.
            File targetDir = new File(targetPath.substring(0, targetPath.lastIndexOf(File.separator)));
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            File outputFile = new File(targetPath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();

            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[512];
            dataInputStream = new DataInputStream(inputStream);
            while (true) {
                // With a 512-byte buffer, read returns at least one byte or -1 at end of stream,
                // so the loop ends only when the input is used up; the return still runs the
                // finally block.
                int readLength = dataInputStream.read(buffer);
                if (readLength > 0) {
                    outputStream.write(buffer, 0, readLength);
                } else {
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i("LogUtils", "copy fail:" + exception);
            // A partial file is removed, so callers find it missing and the next run copies again.
            new File(targetPath).delete();
        } finally {
            closeQuietly(dataInputStream);
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }
}
