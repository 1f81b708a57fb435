package com.telvoto.baselibrary.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP status an address answers with (call off the main thread); -1 when it can't be reached. */
public class ResponseCodeUtils {

    public static int getResponseCode(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
