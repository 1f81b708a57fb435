package com.telvoto.baselibrary.model;

/** One book order (myBooksOrder): order no., title, price, count, freight, paid, logistics, cover. */
public class My_order_model {
    public String id = "";
    public String oid = "";
    public String title = "";
    public String money = "";
    public String num = "";
    public String freight = "";
    public String payment = "";
    public String logistics = "";
    public String banner = "";
}
