/*
 * Walks the APK's zip layout from the end. centralDirectoryOffset finds the central directory
 * through the End of Central Directory record, and the 24 bytes before it must be the signing
 * block's footer. The id-value pairs before the footer are then scanned for the channel entry.
 * read() returns little-endian buffers, matching both formats. Any bounds failure, I/O error or
 * bad JSON yields null.
 */
package com.cy.yyjia.sdk.wallchannel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the APK Signing Block (entry id 0x71777777, a JSON object
 * with "channel"). Null when the APK has no such entry.
 */
public class WalleChannelReader {
    private static final int WALLE_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long cdOffset = centralDirectoryOffset(apk);
            // 32 bytes is the least room for a leading size field plus the 24-byte footer.
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            long size = footer.getLong();
            if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI
                    || size < 24 || size > cdOffset - 8) {
                return null;
            }
            // The block begins at cdOffset - size - 8. Skipping its 8-byte size field lands on the
            // first pair, and size - 24 leaves out the trailing size field and magic.
            ByteBuffer pairs = read(apk, cdOffset - size - 8 + 8, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                // Each pair is an 8-byte length, a 4-byte id and length - 4 value bytes, so length
                // 20 means a 16-byte value. A length that overruns the block ends the scan.
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == WALLE_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** The central directory's offset from the End of Central Directory record (no zip comment searched past 64 KB). */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        int span = (int) Math.min(length, 0xffff + 22);
        ByteBuffer tail = read(apk, length - span, span);
        for (int i = span - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
