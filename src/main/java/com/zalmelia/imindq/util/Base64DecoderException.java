package com.zalmelia.imindq.util;

/**
 * Thrown when a text is not valid Base64.
 */
public class Base64DecoderException extends Exception {

    /**
     * Keeps only the message of the decoder's IllegalArgumentException, not the exception itself.
     */
    public Base64DecoderException(String message) {
        super(message);
    }
}
