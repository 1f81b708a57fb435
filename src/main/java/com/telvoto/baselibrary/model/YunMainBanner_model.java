package com.telvoto.baselibrary.model;

/** A home carousel entry (getAppAdList). urlflg tells what a tap opens; linkurl or id is its target. */
public class YunMainBanner_model {
    public String id = "";
    public String title = "";
    public String picurl = "";
    public String urlflg = "";
    public String linkurl = "";
}
