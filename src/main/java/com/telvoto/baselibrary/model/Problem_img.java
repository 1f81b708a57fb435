package com.telvoto.baselibrary.model;

/**
 * One picture of a question (element of Problem.img_url, JSON key "img_list") or any picture
 * handed to the image viewer: just its address.
 * <p>
 * A plain Java class, so that Moshi's reflective adapter reads it inside ProblemJsonAdapter
 * without Kotlin reflection; the no-argument constructor is the one Moshi uses.
 */
public class Problem_img {
    private String url = "";

    public Problem_img() {
    }

    public Problem_img(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
