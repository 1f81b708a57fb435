// Stand-in for OkGo's HttpHeaders (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Request headers added with put(); applied in insertion order. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }
}
