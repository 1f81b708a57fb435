package com.telvoto.baselibrary.model;

/** An entry of the "my" page's navigation grid (getminedata navdata): its id, title and count. */
public class Navdata_model {
    public String id = "";
    public String title = "";
    public String count = "";
}
