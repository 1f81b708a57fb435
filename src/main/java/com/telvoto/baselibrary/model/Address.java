package com.telvoto.baselibrary.model;

/**
 * A saved sign-in place (an activity's location_info, the activitiesGetLocationList items).
 * lat and lng are numbers: the server may send them as strings, which Moshi reads as numbers too,
 * and the address list hands them on as double extras.
 */
public class Address {
    public String id = "";
    public String place = "";
    public String range = ""; //签到范围
    public double lat;
    public double lng;
}
