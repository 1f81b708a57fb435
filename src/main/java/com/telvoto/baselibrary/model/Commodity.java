package com.telvoto.baselibrary.model;

/** One goods item of the catalogue (morelist). */
public class Commodity {
    public String id = "";
    public String name = "";
    public String imgs = "";
    public String money = "";
}
