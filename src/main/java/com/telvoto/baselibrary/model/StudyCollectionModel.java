package com.telvoto.baselibrary.model;

/** A saved study package: charge "1" is paid (money), "2" free. */
public class StudyCollectionModel {
    public String id = "";
    public String money = "";
    private String picurl = "";
    private String title = "";
    private String charge = "";

    public String getPicurl() { return picurl; }

    public String getTitle() { return title; }

    public String getCharge() { return charge; }
}
