/*
 * Declares one callback method, enter, which returns a String.
 */
package com.telvoto.ccmtv.yun.activity.helptest;

public interface OnSearchEnter {
    String enter();
}
