/*
 * Turns JSON text into an object of the requested class through one shared Gson, first removing a
 * named member that is not itself a JSON object so that it cannot break the mapping into a nested
 * type.
 */
package com.evnelio.yiyizhuan.app.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Json {
    private static final Gson GSON = new Gson();

    /**
     * The JSON object as cls; a member named key that is not an object (an error reply's empty
     * data, say) is dropped first. null when the text is not a JSON object of that shape.
     */
    public static Object toObject(Class<?> cls, String json, String key) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            JsonElement member = object.get(key);
            // JSON null counts as present but not an object, so it is removed as well; a missing
            // key leaves the object unchanged.
            if (member != null && !member.isJsonObject())
                object.remove(key);
            return GSON.fromJson(object, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
