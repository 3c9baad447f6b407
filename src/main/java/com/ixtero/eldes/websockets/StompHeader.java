/*
 * Holds one immutable key and value pair; toString joins them with a colon and no space, so id and
 * abc print as id:abc.
 */
package com.ixtero.eldes.websockets;

/**
 * One STOMP frame header, e.g. Authorization: Bearer token.
 */
public class StompHeader {

    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mKey + ':' + mValue;
    }
}
