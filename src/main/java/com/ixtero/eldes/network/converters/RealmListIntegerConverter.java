/*
 * Gson adapter that writes a RealmList of RealmInteger as a plain JSON array of numbers and reads
 * it back. For example, [3, 7] becomes two items holding 3 and 7, in that order.
 */
package com.ixtero.eldes.network.converters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixtero.eldes.model.RealmInteger;

import io.realm.RealmList;

import java.lang.reflect.Type;

public class RealmListIntegerConverter implements JsonSerializer<RealmList<RealmInteger>>, JsonDeserializer<RealmList<RealmInteger>> {

    @Override
    public JsonElement serialize(RealmList<RealmInteger> src,
                                 Type typeOfSrc, JsonSerializationContext context) {
        JsonArray jsonArray = new JsonArray();

        for (RealmInteger i : src) {
            jsonArray.add(i.getValue());
        }
        return jsonArray;
    }

    @Override
    public RealmList<RealmInteger> deserialize(JsonElement json, Type typeOfT,
                                               JsonDeserializationContext context) throws JsonParseException {

        RealmList<RealmInteger> list = new RealmList<>();
        // getAsJsonArray and getAsInt throw if the value is not an array or an element is not a
        // number, so such input fails the whole parse.
        for (JsonElement e : json.getAsJsonArray()) {
            list.add(new RealmInteger(e.getAsInt()));
        }

        return list;
    }
}
