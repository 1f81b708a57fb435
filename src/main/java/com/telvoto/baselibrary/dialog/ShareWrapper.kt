/*
 * Shows the share dialog and routes the chosen item to a ShareHelper. Each call creates the dialog
 * through createUI and builds a fresh ShareHelper whose listener turns platform results into
 * toasts. It then registers a click handler that maps the item's type code to one helper method
 * and dismisses the dialog. share handles link shares and can report the outcome to a caller
 * callback. shareImage handles bitmaps and offers no copy-link entry.
 */
package com.telvoto.baselibrary.dialog

import android.content.Context
import android.graphics.Bitmap
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.toast.UIToast
import java.util.ArrayList
import java.util.HashMap

object ShareWrapper {

    /**
     * block gets true only from onComplete and false from onError or onCancel; it is not called
     * for the copy-link item, which completes without the listener.
     */
    fun share(context: Context, title:String = "", picurl:String = "", content:String = "", linkurl:String = "", block: ((isSuccess :Boolean) ->Unit)? = null) {
        val ui = createUI(context)
        val helper = ShareHelper()
        helper.initConfig(object : PlatformActionListener{
            // On success the callback runs before the toast, while both failure paths show the
            // toast first.
            override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any?>) {
                block?.invoke(true)
                UIToast.showMessage("分享成功")
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                UIToast.showMessage("分享失败")
                block?.invoke(false)
            }

            override fun onCancel(platform: Platform, action: Int) {
                UIToast.showMessage("取消分享")
                block?.invoke(false)
            }
        }
        ,context)
        // Type codes match createUI: 1 QQ, 2 QZone, 3 WeChat friend, 4 Moments, 5 Weibo, 6 copy
        // link.
        ui.setOnItemClickListener {
            when(it.type){
                1 -> {
                    helper.shareQQ(title,content,picurl,linkurl)
                }
                2 -> {
                    helper.shareQZone(title,content,picurl,linkurl)
                }
                4 ->{
                    helper.share2WxCircle(title,content,picurl,linkurl)
                }
                3 ->{
                    helper.share2WxFriend(title,content,picurl,linkurl)
                }
                5 ->{
                    // Weibo has no separate link field, so the link is folded into the text;
                    // content "abc" and linkurl "x" give "DemoTV:abc~x".
                    helper.share2Weibo(title,"DemoTV:${content}~$linkurl",picurl)
                }
                6 ->{
                    helper.copy2Clipboard(context,linkurl)
                    UIToast.showMessage("复制成功")
                }
            }
            // Runs for every click, including a code no branch matches, as soon as the helper call
            // returns rather than when the listener reports back.
            ui.dismiss()
        }
    }

    /**
     * No caller callback here; results only produce toasts.
     */
    fun shareImage(context: Context, bitmap: Bitmap){
        // hasCopy false keeps type 6 off the list, which is why the handler below has no branch
        // for it.
        val ui = createUI(context,false)
        val helper = ShareHelper()
        helper.initConfig(object : PlatformActionListener{
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any?>?) {
                UIToast.showMessage("分享成功")
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                UIToast.showMessage("分享失败")
            }

            override fun onCancel(platform: Platform?, action: Int) {
                UIToast.showMessage("取消分享")
            }
        }
                ,context)
        ui.setOnItemClickListener {
            when(it.type){
                1 -> {
                    helper.shareImg2QQ(bitmap)
                }
                2 -> {
                    helper.shareImg2QZone(bitmap)
                }
                4 ->{
                    helper.shareImg2WxCircle(bitmap)
                }
                3 ->{
                    helper.shareImg2WxFriend(bitmap)
                }
                5 ->{
                    helper.shareImg2Weibo(bitmap)
                }
            }
            ui.dismiss()
        }
    }

    /**
     * Shows the dialog before its items are set, then fills it in display order: WeChat friend,
     * Moments, QQ, Weibo, QZone, and copy link last when hasCopy is true. The third ShareItem
     * argument is the type code the click handlers switch on.
     */
    private fun createUI(context: Context, hasCopy:Boolean = true): ShareUI {
        val ui = ShareUI(context)
        ui.show()
        val shareDatas = ArrayList<ShareItem>()
        val weibo = ShareItem(R.mipmap.ic_share_weibo,"微博",5)
        val qq = ShareItem(R.mipmap.ic_share_qq,"QQ",1)
        val qzone = ShareItem(R.mipmap.ic_share_qzone,"QQ空间",2)
        val wechatFriend = ShareItem(R.mipmap.ic_share_wechat_friend,"微信",3)
        val wechatCircle = ShareItem(R.mipmap.ic_share_wechat_circle,"微信朋友圈",4)
        val copy = ShareItem(R.mipmap.ic_share_link,"复制链接",6)
        shareDatas.add(wechatFriend)
        shareDatas.add(wechatCircle)
        shareDatas.add(qq)
        shareDatas.add(weibo)
        shareDatas.add(qzone)
        if (hasCopy){
            shareDatas.add(copy)
        }
        ui.setShareData(shareDatas)
        return ui
    }
}
