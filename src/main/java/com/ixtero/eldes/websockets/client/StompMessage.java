package com.ixtero.eldes.websockets.client;

import com.ixtero.eldes.websockets.StompHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One STOMP frame: command line, header lines, blank line, body, NUL.
 */
public class StompMessage {

    private final String mCommand;
    private final List<StompHeader> mHeaders;
    private final String mPayload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        mCommand = command;
        mHeaders = headers;
        mPayload = payload;
    }

    public String getCommand() {
        return mCommand;
    }

    public String getPayload() {
        return mPayload;
    }

    public String findHeader(String key) {
        for (StompHeader header : mHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        StringBuilder frame = new StringBuilder(mCommand).append('\n');
        for (StompHeader header : mHeaders) {
            frame.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        frame.append('\n');
        if (mPayload != null) {
            frame.append(mPayload);
        }
        return frame.append('\u0000').toString();
    }

    /**
     * Leading end-of-lines (heart-beats) are skipped; a frame without a command gives null.
     */
    public static StompMessage from(String data) {
        String frame = data.replaceFirst("^[\r\n]+", "");
        int end = frame.indexOf('\u0000');
        if (end >= 0) {
            frame = frame.substring(0, end);
        }
        Matcher separator = Pattern.compile("\r?\n\r?\n").matcher(frame);
        int bodyStart = separator.find() ? separator.start() : -1;
        String head = bodyStart >= 0 ? frame.substring(0, bodyStart) : frame;
        String body = bodyStart >= 0 ? frame.substring(separator.end()) : "";
        String[] lines = head.split("\r?\n");
        if (lines[0].trim().isEmpty()) {
            return null;
        }
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
            }
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }

    @Override
    public String toString() {
        return "StompMessage{" + mCommand + ", " + mHeaders + ", " + mPayload + '}';
    }
}
