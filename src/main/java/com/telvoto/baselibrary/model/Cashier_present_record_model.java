package com.telvoto.baselibrary.model;

/** One withdrawal: bank, amount, state text, time, card number (cashierCashquery). */
public class Cashier_present_record_model {
    public String bank = "";
    public String drawmoney = "";
    public String flgstr = "";
    public String drawtime = "";
    public String cardnum = "";
}
