package com.telvoto.cloudlibrary.widget.js

/** The library's web pages (the chapter exercise page) get the app's JavaScript bridge. */
typealias JavaScriptinterface = com.telvoto.ccmtv.yun.activity.web.JavaScriptinterface
