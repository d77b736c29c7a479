/*
 * Wraps android.util.Base64. decode uses the default alphabet and turns bad input into a checked
 * exception. encodeWebSafe writes a single line using - and _, with padding optional.
 */
package com.zalmelia.imindq.util;

/**
 * Base64 over android.util.Base64: the standard alphabet to decode, the web-safe one to encode.
 */
public class Base64 {

    public static byte[] decode(String text) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }

    public static String encodeWebSafe(byte[] source, boolean doPadding) {
        // NO_WRAP keeps the output on one line.
        int flags = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;
        if (!doPadding) {
            flags |= android.util.Base64.NO_PADDING;
        }
        return android.util.Base64.encodeToString(source, flags);
    }
}
