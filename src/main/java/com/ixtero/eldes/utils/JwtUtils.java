/*
 * Reads the sub claim from a JWT's payload, the second dot-separated segment, which is decoded as
 * URL-safe Base64 and parsed as JSON.
 */
package com.ixtero.eldes.utils;

import android.util.Base64;

import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtUtils {

    public static String getSubject(String token) {
        try {
            String split[] = token.split("\\.");
            String payload = split[1];
            JSONObject obj = new JSONObject(decodePayload(payload));
            return obj.getString("sub");
        } catch (UnsupportedEncodingException | JSONException e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
        return "";
    }

    private static String decodePayload(String payload) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(payload, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
