// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.enums;

/** Colour theme of the player controls. */
public enum Theme {
    Blue, Green, Orange, Red
}
