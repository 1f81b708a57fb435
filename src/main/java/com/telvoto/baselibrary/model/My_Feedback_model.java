package com.telvoto.baselibrary.model;

import java.util.ArrayList;
import java.util.List;

/** One of the user's feedbacks with its reply and photos (myRefundList). */
public class My_Feedback_model {
    public String content = "";
    public String create_time = "";
    public String username = "";
    public Reply reply = new Reply();
    public List<String> imgsurl = new ArrayList<>();

    public static class Reply {
        public String uid = "";
        public String content = "";
    }
}
