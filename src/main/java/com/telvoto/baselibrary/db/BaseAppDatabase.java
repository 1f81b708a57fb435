/*
 * Constants naming the local database and its version number.
 */
package com.telvoto.baselibrary.db;

public class BaseAppDatabase {
    public static final String NAME = "CCMTV_Yun";
    public static final int VERSION = 1;
}
