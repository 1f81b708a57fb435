/*
 * Each of the five methods takes one nullable Bitmap, so handling a null picture is left to
 * implementers.
 */
package com.telvoto.baselibrary.dialog

import android.graphics.Bitmap

/** Shares a picture to a platform. */
interface IshareImage {
    fun shareImg2WxFriend(bitmap: Bitmap?)

    fun shareImg2WxCircle(bitmap: Bitmap?)

    fun shareImg2Weibo(bitmap: Bitmap?)

    fun shareImg2QQ(bitmap: Bitmap?)

    fun shareImg2QZone(bitmap: Bitmap?)
}
