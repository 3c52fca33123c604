/*
 * Thin wrappers over one shared Gson instance; parse errors from Gson are not caught and reach the
 * caller.
 */
package com.cy.yyjia.sdk.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's JSON into beans.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        // Gson yields null for null input, so the caller gets an empty list instead.
        return list != null ? list : new ArrayList<T>();
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
