package com.telvoto.baselibrary.model;

/** One policy/regulation article (Hospital_training collectionList); is_digg "0" = not liked yet. */
public class Hospital_artic_model {
    public String title = "";
    public String aid = "";
    public String digg_num = "";
    public String posttime = "";
    public String picurl = "";
    private String is_digg = "";

    public String is_digg() {
        return is_digg;
    }
}
