package com.telvoto.baselibrary.model;

/** One video of a study package (Hospital_training trainStudy list). */
public class Hospital_Video_model {
    public String aid = "";
    public String title = "";
    public String picurl = "";
    public String label = "";
}
