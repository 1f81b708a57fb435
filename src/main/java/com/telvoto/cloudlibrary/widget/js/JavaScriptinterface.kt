package com.telvoto.cloudlibrary.widget.js

import android.content.Context
import android.webkit.WebView

/**
 * The library's JavaScript bridge, added as "android" to the library's own web pages (the chapter
 * exercise page). isNeedClear: the page clears its history on each visit. The library can't reach
 * the app's screens, so the app's web screen has its own bridge.
 */
class JavaScriptinterface(val context: Context, val webView: WebView, val isNeedClear: Boolean)
