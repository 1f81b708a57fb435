package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.javabean;

/** One month's study credit: its total, whether it is reached, and the key of its details. */
public class StudyScoreMonthBean {
    private String month;
    private String total_credit;
    private String is_finsh;
    private String year_data;

    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }

    public String getTotal_credit() { return total_credit; }
    public void setTotal_credit(String total_credit) { this.total_credit = total_credit; }

    public String getIs_finsh() { return is_finsh; }
    public void setIs_finsh(String is_finsh) { this.is_finsh = is_finsh; }

    public String getYear_data() { return year_data; }
    public void setYear_data(String year_data) { this.year_data = year_data; }
}
