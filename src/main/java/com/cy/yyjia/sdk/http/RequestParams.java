/*
 * Collects form fields in a LinkedHashMap, keeping insertion order; a repeated key replaces the
 * value but keeps its first position.
 */
package com.cy.yyjia.sdk.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
