// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player.source;

/** Requested play quality. */
public enum Definition {
    DEFINITION_AUTO
}
