package com.telvoto.baselibrary.model;

/** An advert of the "my" page (getminedata adlist). urlflg tells what a tap opens; linkurl or id is its target. */
public class Advertisement_model {
    public String id = "";
    public String title = "";
    public String picurl = "";
    public String urlflg = "";
    public String linkurl = "";
}
