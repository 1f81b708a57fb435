package com.telvoto.baselibrary.utils;

/** Fits rich-text HTML to a phone screen: pictures and videos no wider than the page. */
public class HtmlFormat {

    public static String getNewContent(String htmltext) {
        if (htmltext == null) {
            return "";
        }
        return htmltext.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"")
                .replaceAll("(?i)<video", "<video style=\"max-width:100%;height:auto\"");
    }
}
