package com.telvoto.baselibrary.model;

/** The patient a record book is about. */
public class RecordbookSickerInfoBean {
    public String name = "";
}
