/*
 * Builds one ShareSDK Platform.ShareParams per call and hands it to the matching platform: WeChat
 * friends, WeChat Moments, Sina Weibo, QQ or QZone. It can also copy a link to the clipboard.
 * initConfig stores a PlatformActionListener and an optional Context that later calls read, so it
 * has to run first. Each share method attaches the stored listener to the platform just before
 * calling share, and the context only feeds the WeChat link thumbnail. Link shares take title,
 * description, picture URL and link, and image shares take a Bitmap. WeChat and Weibo get that
 * bitmap in memory, while QQ and QZone get it as a saved file.
 */
package com.telvoto.baselibrary.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.ClipboardManager
import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.telvoto.baselibrary.R

class ShareHelper: ShareInterface,IshareImage {
        /**
         * Attached to each platform right before share, so results arrive only through it; it
         * stays null until initConfig runs.
         */
        private var mPlatformActionListener: PlatformActionListener? = null
        /**
         * Optional; when null the two WeChat link shares skip setting imageData.
         */
        private var mContext: Context? = null

         /**
          * Delegates with a null context, so it also clears any context set by an earlier
          * two-argument call.
          */
         override fun initConfig(platformActionListener: PlatformActionListener?){
              initConfig(platformActionListener, null)
         }

         /**
          * Both fields are overwritten, not merged, so a later call replaces the listener for
          * every following share.
          */
         override fun initConfig(platformActionListener: PlatformActionListener?, context: Context?){
             mPlatformActionListener = platformActionListener
             mContext = context
        }

        override fun share2WxFriend(title: String?, des: String?, picUrl: String?, url: String?) {
            val sp = Platform.ShareParams()
            // Marked as a webpage share with url as its target, unlike the image methods below,
            // which use SHARE_IMAGE.
            sp.shareType = Platform.SHARE_WEBPAGE
            sp.title = title
            sp.text = des
            sp.imageUrl = picUrl
            // Fallback thumbnail from the app icon when a context is available
            mContext?.let { sp.imageData = BitmapFactory.decodeResource(it.getResources(), R.mipmap.app_icon_noyuan, null) }
            sp.url = url
            // The platform is looked up again on every call, and no platform instance is kept
            // between shares.
            val wxFriend = ShareSDK.getPlatform(Wechat.NAME)
            wxFriend.setPlatformActionListener(mPlatformActionListener)
            wxFriend.share(sp)
        }

        override fun share2WxCircle(title: String?, des: String?, picUrl: String?, url: String?) {
            val sp = Platform.ShareParams()
            sp.shareType = Platform.SHARE_WEBPAGE
            sp.title = title
            sp.text = des
            sp.imageUrl = picUrl
            // Fallback thumbnail from the app icon when a context is available
            mContext?.let { sp.imageData = BitmapFactory.decodeResource(it.getResources(), R.mipmap.app_icon_noyuan, null) }
            sp.url = url
            // Same parameters as share2WxFriend; only the target platform differs.
            val wx = ShareSDK.getPlatform(WechatMoments.NAME)
            wx.setPlatformActionListener(mPlatformActionListener)
            wx.share(sp)
        }

        /**
         * No url or titleUrl is set here, so any link has to be inside des; ShareWrapper.share
         * appends it to the text.
         */
        override fun share2Weibo(title: String?, des: String?, imageUrl: String?) {
            val sp =  Platform.ShareParams()
            sp.title = title
            sp.text = des
            // A null or empty URL leaves imageUrl unset instead of assigning that value.
            if(!TextUtils.isEmpty(imageUrl)){
                sp.imageUrl = imageUrl
            }
            val wb = ShareSDK.getPlatform(SinaWeibo.NAME)
            wb.setPlatformActionListener(mPlatformActionListener)
            wb.share(sp)
        }

        override fun shareQQ(title: String?, des: String?, picUrl: String?, url: String?) {
            val sp =  Platform.ShareParams()
            sp.title = title
            sp.text = des
            sp.imageUrl = picUrl
            // QQ receives the link through titleUrl rather than url.
            sp.titleUrl = url
            val qq =  ShareSDK.getPlatform(QQ.NAME)
            qq.setPlatformActionListener(mPlatformActionListener)
            qq.share(sp)
        }

        override fun shareQZone(title: String?, des: String?, picUrl: String?, url: String?) {
            val sp =  Platform.ShareParams()
            sp.title = title
            sp.text = des
            sp.titleUrl = url
            sp.imageUrl = picUrl
            // QZone additionally gets a fixed site name and reuses the same link as siteUrl.
            sp.site = "DemoTV"
            sp.siteUrl = url
            val qZone = ShareSDK.getPlatform(QZone.NAME)
            qZone.setPlatformActionListener(mPlatformActionListener)
            qZone.share(sp)
        }

        /**
         * Both arguments must be non-null, because the !! operators throw NullPointerException
         * otherwise. The trim drops leading and trailing characters at or below a space, so "
         * abc\n" is stored as "abc".
         */
        override fun copy2Clipboard(context: Context?, url: String?) {
            val manager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.text = url!!.trim { it <= ' ' }
        }

        /**
         * The bitmap is passed in memory as imageData, and a null bitmap is handed on as it is.
         */
        override fun shareImg2WxFriend(bitmap: Bitmap?) {
            val sp = Platform.ShareParams()
            sp.shareType = Platform.SHARE_IMAGE
            sp.imageData = bitmap
            val wxFriend = ShareSDK.getPlatform(Wechat.NAME)
            wxFriend.setPlatformActionListener(mPlatformActionListener)
            wxFriend.share(sp)
        }

        override fun shareImg2WxCircle(bitmap: Bitmap?) {
            val sp = Platform.ShareParams()
            sp.shareType = Platform.SHARE_IMAGE
            sp.imageData = bitmap
            val wx = ShareSDK.getPlatform(WechatMoments.NAME)
            wx.setPlatformActionListener(mPlatformActionListener)
            wx.share(sp)
        }

        override fun shareImg2Weibo(bitmap: Bitmap?) {
            val sp =  Platform.ShareParams()
            sp.shareType = Platform.SHARE_IMAGE
            sp.imageData = bitmap
            val wb = ShareSDK.getPlatform(SinaWeibo.NAME)
            wb.setPlatformActionListener(mPlatformActionListener)
            wb.share(sp)
        }

        /**
         * Unlike the WeChat and Weibo image shares, QQ gets a file path: the bitmap goes through
         * ShareUtil.saveFile under the fixed name share.jpg, and the absolute path of the returned
         * File is used.
         */
        override fun shareImg2QQ(bitmap: Bitmap?) {
            val sp =  Platform.ShareParams()
            sp.shareType = Platform.SHARE_IMAGE
            sp.imagePath = ShareUtil.saveFile(bitmap,"share.jpg").absolutePath
            val qq =  ShareSDK.getPlatform(QQ.NAME)
            qq.setPlatformActionListener(mPlatformActionListener)
            qq.share(sp)
        }

        /**
         * Same file-path route as shareImg2QQ, passing the same share.jpg name.
         */
        override fun shareImg2QZone(bitmap: Bitmap?) {
            val sp =  Platform.ShareParams()
            sp.shareType = Platform.SHARE_IMAGE
            sp.imagePath = ShareUtil.saveFile(bitmap,"share.jpg").absolutePath
            val qZone = ShareSDK.getPlatform(QZone.NAME)
            qZone.setPlatformActionListener(mPlatformActionListener)
            qZone.share(sp)
        }

}
