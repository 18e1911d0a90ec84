/*
 * One shared Gson instance parses JSON, either into a given class or into a generic Type. The Type
 * overload returns Object, which the caller must cast.
 */
package com.privavo.spokesman.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads the server's JSON into the app's beans.
 */
public class GSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseJson(Class<T> cls, String json) {
        return GSON.fromJson(json, cls);
    }

    public static Object parseJson(Type type, String json) {
        return GSON.fromJson(json, type);
    }
}
