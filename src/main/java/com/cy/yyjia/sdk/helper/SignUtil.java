package com.cy.yyjia.sdk.helper;

import com.cy.yyjia.sdk.config.KeyConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a text for the login mediator app: lower-case hex MD5 of the text followed by the key.
 */
public class SignUtil {
    /**
     * Same text and key always give the same 32 lower-case hex characters; a null text is signed
     * as the word "null".
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + KeyConfig.key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x turns a negative byte into its unsigned value, so -1 becomes "ff" and every
                // byte gives exactly two digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // The checked exception is wrapped so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
