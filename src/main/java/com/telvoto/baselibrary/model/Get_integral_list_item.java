package com.telvoto.baselibrary.model;

/** One points record: kind, amount, what for, time (integrationAllRecord). */
public class Get_integral_list_item {
    public String type = "";
    public String money = "";
    public String about = "";
    public String posttime = "";
}
