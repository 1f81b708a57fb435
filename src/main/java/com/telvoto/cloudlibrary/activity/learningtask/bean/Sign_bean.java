package com.telvoto.cloudlibrary.activity.learningtask.bean;

/** One cell of a task video's sign grid: its number, its label and whether it is signed. */
public class Sign_bean {
    private String id;
    private String name;
    private boolean is_check;

    public Sign_bean(String id, String name, boolean is_check) {
        this.id = id;
        this.name = name;
        this.is_check = is_check;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
