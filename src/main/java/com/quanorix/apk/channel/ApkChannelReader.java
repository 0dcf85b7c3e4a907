/*
 * Locates the APK Signing Block from the ZIP end record, then walks its length-prefixed ID-value
 * pairs for the channel entry and returns its JSON as a map of strings. readChannelMap returns
 * null for any size or magic that doesn't fit instead of throwing, so only I/O errors escape.
 * Every read goes through read, which hands back little-endian buffers as the ZIP and signing
 * block formats need.
 */
package com.quanorix.apk.channel;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel info a packing tool writes into the APK Signing Block: the ID-value pair
 * 0x71777777 holding a JSON object of strings.
 */
public class ApkChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * Returns null when the apk has no signing block or no channel pair.
     */
    public static Map<String, String> readChannelMap(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // A block needs at least 32 bytes before the central directory, its leading size plus
            // the 24-byte footer; a missing end record gives -1 and also ends here.
            if (centralDirOffset < 32) {
                return null;
            }
            // The block ends with its size (uint64) and the 16-byte magic, right before the central
            // directory.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // Pairs lie between the leading size field and the trailing size and magic.
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            // Each pair is an 8-byte length covering a 4-byte ID plus its value, so fewer than 12
            // bytes left cannot hold another pair and ends the loop.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                // A length under 4 or past the buffer ends the scan with null instead of reading
                // beyond the pairs.
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                // Only the first pair with the channel ID is parsed; every other pair is skipped
                // by its length.
                if (id == CHANNEL_BLOCK_ID) {
                    return parseJson(new String(value, StandardCharsets.UTF_8));
                }
            }
            return null;
        }
    }

    private static Map<String, String> parseJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> result = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values such as numbers into their text; malformed
                // JSON gives null, the same as a missing pair.
                result.put(key, json.optString(key));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds the End of Central Directory record, which may be followed by a comment of up to
     * 65535 bytes, and returns the central directory's offset, or -1.
     */
    private static long findCentralDirOffset(RandomAccessFile file) throws IOException {
        long fileLength = file.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return -1;
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes, so the search never
        // reaches more than 65557 bytes from the end.
        int searchLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, fileLength - searchLength, searchLength);
        // Scans backwards from the last place a record could start, so the record nearest the end
        // wins.
        for (int pos = searchLength - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIGNATURE
                    && (tail.getShort(pos + 20) & 0xffff) == searchLength - EOCD_MIN_SIZE - pos) {
                // The central directory offset is the unsigned 32-bit field at byte 16 of the
                // record, widened without sign.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
