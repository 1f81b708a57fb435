package com.telvoto.baselibrary.model;

/** One day of the sign-in week strip (getpointscheckin signinweek): is_sign "1" signed, "0" missed, else still to come. */
public class Sign_in_daymodel {
    public String week_time = "";
    private String is_sign = "";

    public String is_sign() {
        return is_sign;
    }
}
