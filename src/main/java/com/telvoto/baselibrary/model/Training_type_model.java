package com.telvoto.baselibrary.model;

/** One activity type of the getTypes list. */
public class Training_type_model {
    public String id = "";
    public String type = "";
}
