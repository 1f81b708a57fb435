package com.telvoto.baselibrary.model;

/** A system the user belongs to, offered when submitting feedback (getUserSystemList). */
public class SystemModel {
    public String system_id = "";
    public String system_name = "";
}
