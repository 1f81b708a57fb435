package com.telvoto.ccmtv.yun.activity.gift_card;

/**
 * One status tab of the gift-card list: its label, how many cards it holds, and the status id
 * sent as the filter. A plain Java class so that a bare {@code Moshi.Builder().build()} can read
 * it (reflectively, by field name).
 */
public class Gift_Title {
    public String name = "";
    public String count = "";
    public String navid = "";
    /** Local tab state; not sent by the server. */
    public boolean isSelect;
}
