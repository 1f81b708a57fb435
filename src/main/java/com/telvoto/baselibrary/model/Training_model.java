package com.telvoto.baselibrary.model;

/**
 * One training activity of the getDataList / getActivities lists (Moshi reads the list's items into
 * these fields). Missing keys keep "".
 */
public class Training_model {
    public String id = "";
    public String name = "";
    public String add_time = "";
    public String end_time = "";
    public String sign = "";   //签到状态
    public String status = ""; //活动状态
    public String keshi = "";
    public String base_name = "";
    public String hosaname = "";
}
