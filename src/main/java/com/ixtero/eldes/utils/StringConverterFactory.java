/*
 * Lets Retrofit carry String bodies as raw text: a String response body is read whole into a
 * string, and a String request goes out as text/plain. Any other type gets null, so Retrofit asks
 * its next converter factory.
 */
package com.ixtero.eldes.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies and writes request bodies as plain strings.
 */
public class StringConverterFactory extends Converter.Factory {

    /**
     * Parsed once and shared by every request body this factory creates.
     */
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT_PLAIN, value);
        }
        return null;
    }
}
