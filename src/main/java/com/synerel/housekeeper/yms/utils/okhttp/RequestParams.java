/*
 * Collects form fields in insertion order for HttpUtilNew.
 */
package com.synerel.housekeeper.yms.utils.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request.
 */
public class RequestParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        // A repeated name replaces its earlier value; a null value becomes an empty field.
        params.put(name, value == null ? "" : value);
    }
}
