package com.meituan.android.walle;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Walle's channel reader (not on Maven Central): reads the JSON that the channel tool
 * stores under id 0x71777777 in the APK signing block and returns its "channel"; null when the APK
 * has none.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory record: signature 0x06054b50, at most 64 KB of comment after it.
            long length = apk.length();
            int tail = (int) Math.min(length, 22 + 0xFFFF);
            ByteBuffer end = read(apk, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0 && eocd < 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirectory = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            // The signing block ends right before the central directory: size (8 bytes), magic (16).
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                int pairLength = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    String json = new String(pairs.array(), pairs.position(), pairLength - 4, StandardCharsets.UTF_8);
                    JsonObject values = JsonParser.parseString(json).getAsJsonObject();
                    return values.has("channel") ? new ChannelInfo(values.get("channel").getAsString()) : null;
                }
                pairs.position(pairs.position() + pairLength - 4);
            }
        } catch (Exception e) {
            // no readable APK or no channel in it
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
