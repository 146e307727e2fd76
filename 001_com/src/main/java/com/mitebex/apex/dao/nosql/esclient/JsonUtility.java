package com.mitebex.apex.dao.nosql.esclient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Null-safe reads of members of Gson JSON objects. */
public final class JsonUtility {

    private JsonUtility() {
    }

    /** Returns the member as a primitive element, or null when absent or JSON null. */
    private static JsonElement get(JsonObject object, String name) {
        if (object == null || name == null) {
            return null;
        }
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element;
    }

    /** Returns the boolean member, or false when absent or not a boolean. */
    public static boolean getBoolean(JsonObject object, String name) {
        JsonElement element = get(object, name);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()
                && element.getAsBoolean();
    }

    /** Returns the member as a string, or null when absent or not a primitive. */
    public static String getString(JsonObject object, String name) {
        JsonElement element = get(object, name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /** Returns the numeric member, or the default when absent or not a number. */
    public static long getLong(JsonObject object, String name, long defaultValue) {
        JsonElement element = get(object, name);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()
                ? element.getAsLong() : defaultValue;
    }

    /** Returns the object member, or null when absent or not an object. */
    public static JsonObject getObject(JsonObject object, String name) {
        JsonElement element = get(object, name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** Returns the array member, or null when absent or not an array. */
    public static JsonArray getArray(JsonObject object, String name) {
        JsonElement element = get(object, name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }
}
