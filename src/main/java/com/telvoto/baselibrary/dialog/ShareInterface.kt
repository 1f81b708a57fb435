/*
 * Implementations get a PlatformActionListener through initConfig, and one overload also takes a
 * Context. Every share method takes its texts as nullable strings, so handling null is left to the
 * implementation.
 */
package com.telvoto.baselibrary.dialog

import android.content.Context
import cn.sharesdk.framework.PlatformActionListener

/** Shares a link (title, description, picture, url) to a platform, or copies it. */
interface ShareInterface {
    fun initConfig(platformActionListener: PlatformActionListener?)

    fun initConfig(platformActionListener: PlatformActionListener?, context: Context?)

    fun share2WxFriend(title: String?, des: String?, picUrl: String?, url: String?)

    fun share2WxCircle(title: String?, des: String?, picUrl: String?, url: String?)

    /**
     * Takes a single image address and, unlike the other share methods, no separate url.
     */
    fun share2Weibo(title: String?, des: String?, imageUrl: String?)

    fun shareQQ(title: String?, des: String?, picUrl: String?, url: String?)

    fun shareQZone(title: String?, des: String?, picUrl: String?, url: String?)

    fun copy2Clipboard(context: Context?, url: String?)
}
