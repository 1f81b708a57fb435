package com.telvoto.baselibrary.model;

/** One task of the sign-in task centre (getpointscheckin task_center): finish "1" done; finishnum of norm when counted. */
public class Task_centermodel {
    public String id = "";
    public String icon = "";
    public String title = "";
    public String about = "";
    public String button = "";
    public String finish = "";
    public String finishnum = "";
    public String norm = "";
}
