package com.telvoto.baselibrary.model;

/** One leave request of an activity (userLeaveList); sign 4 pending, 5 approved, 3 rejected. */
public class Event_Details_Leave_bean {
    public String uid = "";
    public String realname = "";
    public String leave_msg = "";
    public String sign = "";
}
