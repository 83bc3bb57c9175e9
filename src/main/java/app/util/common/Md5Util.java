/*
 * Computes an MD5 hex digest of an input stream, reading it in 16 KB chunks.
 */
package app.util.common;

import app.util.AppUtils;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.internal.Util;

@SuppressWarnings({"all"})
public class Md5Util {
    static {
        try {
            final MessageDigest instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    public static final int DEFAULT_FLAG = 0x0000;

    // Returns the MD5 of the whole stream as 32 lowercase hex digits and closes the stream; any
    // failure returns "".
    public static String md5(InputStream inputStream) {
        byte[] buf = new byte[16 * 1024];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            while (true) {
                int read = inputStream.read(buf);
                if (read == -1) {
                    break;
                }
                messageDigest.update(buf, 0, read);
            }

            // The stream is closed here on success; on any failure the catch closes it quietly
            // instead and returns "".
            inputStream.close();
        } catch (Exception e) {
            Util.closeQuietly(inputStream);
            return "";
        }
        final byte[] digest = messageDigest.digest();

        // Signum 1 reads the digest as non-negative, so the hex text has no minus sign.
        BigInteger bigInt = new BigInteger(1, digest);
        String hex = bigInt.toString(16);

        // left-pad with zeros to 32 hex digits
        while (hex.length() < 32) {
            hex = AppUtils.concatStrings("0", hex);
        }
        return hex;
    }

}
