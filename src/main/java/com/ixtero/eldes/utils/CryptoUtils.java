/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the 32-byte digest as unwrapped Base64,
 * 44 characters long. If the algorithm or charset is missing, it logs the error and returns null.
 */
package com.ixtero.eldes.utils;

import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.util.Base64;

public class CryptoUtils {

    public String hashSha256(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(value.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            String encoded = Base64.encodeToString(hash, Base64.NO_WRAP);
            return encoded;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
        return null;
    }
}
