package com.telvoto.baselibrary.model;

/** One bill line: state 1-5 (charge, VIP, points, video), amount, text, time (cashierBill). */
public class Cashier_records_os_consumption_model {
    public String state = "";
    public String mvmoney = "";
    public String dealrecord = "";
    public String currenttime = "";
}
