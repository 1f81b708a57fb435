/*
 * Static strings for the old screens: two values copied from Urls and three act names for the
 * activity-credit requests.
 */
package com.telvoto.ccmtv.yun.old.config;

import com.telvoto.baselibrary.config.Urls;

/**
 * 旧页面用的地址，取自 {@link Urls}。
 */
public class URLConfig {
    /**
     * Read from Urls once, when this class initialises.
     */
    public static String CCMTVAPP_GpApi = Urls.CCMTVAPP_GpApi;
    public static String ccmtvapp_basesdcardpath = Urls.ccmtvapp_basesdcardpath;

    // act
    public static String getActivitiesCredit = "getActivitiesCredit";
    public static String getActivitiesCreditDetail = "getActivitiesCreditDetail";
    public static String getActivitiesCreditDetail_t = "getActivitiesCreditDetail_t";
}
