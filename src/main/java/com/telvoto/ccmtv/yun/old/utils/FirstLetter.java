/*
 * Walks the string one code point at a time. Spaces and non-ASCII characters are escaped, and
 * every other ASCII character is copied through unchanged.
 */
package com.telvoto.ccmtv.yun.old.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 图片地址中的中文等非 ASCII 字符和空格转成 %XX（UTF-8），其余字符不变，便于按地址加载。
 */
public class FirstLetter {

    public static String getSpells(String url) {
        // A null input gives an empty string instead of a NullPointerException.
        if (url == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < url.length()) {
            int codePoint = url.codePointAt(i);
            // Stepping by charCount keeps a surrogate pair together, so a character outside the
            // BMP is encoded as a single UTF-8 sequence.
            int count = Character.charCount(codePoint);
            // Spaces are handled here because URLEncoder would turn them into '+'.
            if (codePoint == ' ') {
                builder.append("%20");
            } else if (codePoint > 0x7f) {
                try {
                    // URLEncoder percent-encodes the character's UTF-8 bytes; for example, é
                    // becomes %C3%A9.
                    builder.append(URLEncoder.encode(url.substring(i, i + count), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    builder.append(url, i, i + count);
                }
            } else {
                builder.append((char) codePoint);
            }
            i += count;
        }
        return builder.toString();
    }
}
