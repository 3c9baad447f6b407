/*
 * Produces 28-character strings drawn uniformly from the 36 characters 0–9 and a–z. One buffer is
 * reused: each call overwrites it, then copies it into a new String.
 */
package com.ixtero.eldes.utils;

import java.util.Random;

public class RandomString {

    private static final char[] ALPHABET;
    static {
        StringBuilder tmp = new StringBuilder();;
        for (char ch = '0'; ch <= '9'; ++ch) tmp.append(ch);
        for (char ch = 'a'; ch <= 'z'; ++ch) tmp.append(ch);
        ALPHABET = tmp.toString().toCharArray();
    }

    private final Random random = new Random();
    private final char[] buffer = new char[28];

    public String nextString() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        }
        return new String(buffer);
    }
}
