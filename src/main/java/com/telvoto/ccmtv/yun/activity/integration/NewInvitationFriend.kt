/*
 * Shows an invitation card that the user can share to social platforms, copy as a link or save as
 * an image. initWidget sets a blurred bundled image as the backdrop and builds seven share targets
 * into a horizontal list. It also wires a click handler that switches on each target's id.
 * initData posts a request, and on success it fills the card's texts, pictures and QR code and
 * stores linkurl. Image targets snapshot the ll_save_img card view at click time, so what they
 * share depends on whether the response has already filled it. The copy-link target depends on
 * linkurl being set by that same response.
 */
package com.telvoto.ccmtv.yun.activity.integration

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.gyf.barlibrary.ImmersionBar
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.blur.FastBlur
import com.telvoto.ccmtv.yun.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

class NewInvitationFriend : BaseActivity() {

    /**
     * Holds the seven share targets built in initWidget; the click handler reads it by adapter
     * position, so its order must match the adapter's rows.
     */
    private val listdata = ArrayList<ShareBean>()
    private var madapter: BaseQuickAdapter<ShareBean, BaseViewHolder>? = null
    private var context: Context? = null
    /**
     * Invite link taken from the response's share object; it stays null until initData succeeds,
     * and copy-link does nothing while it is null.
     */
    private var linkurl: String?=null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_invitation_friend
    }


    /**
     * Passes false for dark font, so the status bar uses light icons.
     */
    override fun initBefore() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(false, 0.2f).init()
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        hideTitleBar()
        initClick()
        // The bundled image is blurred at radius 20 and shown at once, giving the screen a
        // backdrop before the network picture arrives; getBitmap later replaces it with a blur of
        // the server picture.
        val filterBitmap: Bitmap
        val bitmap = getBitmapFromDrawable(this, R.mipmap.invitation_two)
        filterBitmap = FastBlur.doBlur(bitmap, 20, true)
        val imageView = findViewById<ImageView>(R.id.img_bg)
        imageView.setImageBitmap(filterBitmap)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rl_share_list).setLayoutManager(linearLayoutManager)
        // Targets use string ids "0" to "6", and both convert and the click handler switch on
        // these same ids, so adding a target means extending all three places.
        val shareArray = JSONArray()
        val shareJO = JSONObject()
        shareJO.put("id", "0")
        shareJO.put("name", "微信")
        shareArray.put(shareJO)
        val weixincircle = JSONObject()
        weixincircle.put("id", "1")
        weixincircle.put("name", "朋友圈")
        shareArray.put(weixincircle)
        val linkJO = JSONObject()
        linkJO.put("id", "2")
        linkJO.put("name", "复制链接")
        shareArray.put(linkJO)
        val saveJO = JSONObject()
        saveJO.put("id", "3")
        saveJO.put("name", "保存图片")
        shareArray.put(saveJO)
        val QQJO = JSONObject()
        QQJO.put("id", "4")
        QQJO.put("name", "QQ")
        shareArray.put(QQJO)

        val QzoneJO = JSONObject()
        QzoneJO.put("id", "5")
        QzoneJO.put("name", "QQ空间")
        shareArray.put(QzoneJO)

        val weiboJO = JSONObject()
        weiboJO.put("id", "6")
        weiboJO.put("name", "微博")
        shareArray.put(weiboJO)

        for (i in 0 until shareArray.length()) {
            val contentItem = shareArray.getJSONObject(i)
            val bean = ShareBean()
            bean.id = contentItem.getString("id")
            bean.name = contentItem.getString("name")
            listdata.add(bean)
        }

        madapter = object : BaseQuickAdapter<ShareBean, BaseViewHolder>(
            R.layout.item_invitation_friend,
            listdata
        ) {
            override fun convert(helper: BaseViewHolder, item: ShareBean) {
                // Ids outside "0" to "6" match no branch and get no icon set here.
                when (item.id) {
                    "0" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_wechat_friend
                    )
                    "1" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_wechat_circle
                    )
                    "2" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_link
                    )
                    "3" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.share_save_img
                    )
                    "4" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_qq
                    )
                    "5" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_qzone
                    )
                    "6" -> helper.setImageResource(
                        R.id.share_icon,
                        R.mipmap.ic_share_weibo
                    )
                }
                helper.setText(R.id.tv_weixin, item.name)
            }
        }
        findViewById<RecyclerView>(R.id.rl_share_list).adapter = madapter
        // Each click creates a fresh ShareHelper whose listener only shows a toast on complete,
        // error or cancel; it is configured before any share call below.
        madapter!!.setOnItemClickListener { adapter, view, position ->
            val id = listdata.get(position).id
            val shareHelper = ShareHelper()
            shareHelper.initConfig(object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    UIToast.showMessage("分享成功")
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    UIToast.showMessage("分享失败")

                }


                override fun onCancel(platform: Platform, i: Int) {
                    UIToast.showMessage("取消分享")

                }
            }, context)
            // Image targets snapshot the ll_save_img card as currently drawn, so a click before
            // initData fills it shares whatever the layout shows by default.
            when (id) {
                "0" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    shareHelper.shareImg2WxFriend(bitmap!!)
                }
                "1" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    shareHelper.shareImg2WxCircle(bitmap!!)
                }
                "2" -> {
                    // Copy-link silently does nothing until the response has set linkurl.
                    if (linkurl != null) {
                        shareHelper.copy2Clipboard(context, linkurl)
                        UIToast.showMessage("复制成功")
                    }
                }
                "3" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    // Saving goes through a storage permission request, and the file is written
                    // only after it is granted.
                    saveImageToGallery(this, bitmap!!)
                }
                "4" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    shareHelper.shareImg2QQ(bitmap!!)
                }
                "5" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    shareHelper.shareImg2QZone(bitmap!!)
                }
                "6" -> {
                    val linearLayout = findViewById<CardView>(R.id.ll_save_img)
                    val bitmap = createViewBitmap(linearLayout)
                    shareHelper.shareImg2Weibo(bitmap!!)
                }


            }

        }
    }

    /**
     * Posts act and uid as a JSON string to the CCMTVAPPTP endpoint and fills the card from the
     * callback.
     */
    override fun initData() {
        super.initData()
        val obj = JSONObject()
        obj.put("act", Urls.getinvitefriends)
        obj.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String?) {
                LogUtil.e("邀请好友", response)
                // Expected shape: an outer "data" whose "status" of "1" means success and whose
                // nested "data" holds "content" and "share"; any missing key makes getJSONObject
                // or getString throw inside the callback.
                val responseObj = JSONObject(response)
                val dataObj = responseObj.getJSONObject("data")
                val status = dataObj.getString("status")
                if (status == "1") {
                    val data = dataObj.getJSONObject("data")
                    val content = data.getJSONObject("content")
                    val share = data.getJSONObject("share")
                    linkurl = share.getString("linkurl")
                    findViewById<TextView>(R.id.msg_content).text = content.getString("message")
                    findViewById<TextView>(R.id.msg_author).text = content.getString("author")
                    // From API 24 fromHtml takes a mode flag; older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findViewById<TextView>(R.id.tv_yao_content).text =
                            Html.fromHtml(content.getString("content"), Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        findViewById<TextView>(R.id.tv_yao_content).text =
                            Html.fromHtml(content.getString("content"))
                    }
                    // The same picture URL is loaded twice: getBitmap blurs it into img_bg, and
                    // Glide draws it unblurred into iv_bg.
                    val picul = content.getString("picul")
                    getBitmap(this@NewInvitationFriend, picul)
                    val options = RequestOptions()
                    Glide.with(this@NewInvitationFriend)
                        .load(picul)
                        .apply(options)
                        .into(findViewById<ImageView>(R.id.iv_bg))
                    // Renders qrcodeurl as a 140 by 140 pixel QR code; createQRImage returns null
                    // for an empty URL or encode failure, leaving iv_ma without an image.
                    findViewById<ImageView>(R.id.iv_ma).setImageBitmap(
                        createQRImage(
                            content.getString("qrcodeurl"),
                            140,
                            140
                        )
                    )

                } else {
                    // On any status other than "1", only the server's errorMessage is shown and
                    // linkurl stays null.
                    UIToast.showMessage(dataObj.getString("errorMessage"))
                }
            }


        })
    }


    /**
     * The cancel text view closes the activity.
     */
    fun initClick() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            finish()
        }
    }

    /**
     * Loads the URL as a bitmap and, once ready, blurs it at radius 20 into img_bg, replacing the
     * bundled backdrop set in initWidget; a failed load leaves that backdrop in place.
     */
    fun getBitmap(context: Context, url: String?) {
        Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                val filterBitmap: Bitmap
                filterBitmap = FastBlur.doBlur(bmp, 20, true)
                findViewById<ImageView>(R.id.img_bg).setImageBitmap(filterBitmap)
            }
        })

    }

    /**
     * Turns a drawable resource into a bitmap so FastBlur can process it.
     */
    private fun getBitmapFromDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap? {
        val drawable: Drawable
        val bitmap: Bitmap
        // Above Lollipop, the drawable is drawn onto an ARGB_8888 canvas of its intrinsic size,
        // which also covers vector drawables that decodeResource cannot decode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(drawableId)!!
            bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Bounds must match the canvas, or the drawable would not fill the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        } else {
            // On Lollipop and older, the resource is decoded directly.
            bitmap = BitmapFactory.decodeResource(context.resources, drawableId)
        }
        return bitmap
    }

    /**
     * Snapshots a laid-out view by drawing it onto a bitmap of its current width and height.
     */
    fun createViewBitmap(v: View): Bitmap? {
        // A width or height of zero, as before layout, makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    /**
     * Once storage permission is granted, writes the bitmap as a JPEG into a "ccmtv" folder on
     * external storage, registers it with MediaStore and asks the media scanner to index it.
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap) {
        AndPermissionHelper.getInstance()
            .init(this)
            .permission(*arrayOf(Permission.Group.STORAGE))
            .callback(object : PermissionWithOutFinishCallBack() {
                override fun onSuccess() {
                    val file = File(Environment.getExternalStorageDirectory(), "ccmtv")
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    // Names the file by the current time in milliseconds, so saves made in
                    // different milliseconds get distinct names.
                    val fileName = System.currentTimeMillis().toString() + ".jpg"
                    val imgFile = File(file, fileName)
                    // Write failures print a stack trace, show a failure toast and stop before the
                    // MediaStore insert.
                    try {
                        val fos = FileOutputStream(imgFile)
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                        fos.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        UIToast.showMessage("保存失败")
                        return
                    } catch (e: IOException) {
                        e.printStackTrace()
                        UIToast.showMessage("保存失败")
                        return
                    }

                    // insertImage adds the file to the system gallery with fileName as its title;
                    // a FileNotFoundException here stops before the scan broadcast and the success
                    // toast.
                    try {
                        MediaStore.Images.Media.insertImage(
                            context.getContentResolver(),
                            imgFile.getAbsolutePath(),
                            fileName,
                            null
                        )
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        UIToast.showMessage("保存失败")
                        return
                    }

                    // Broadcasts a scan request for the written file so that gallery apps list it.
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(imgFile)
                        )
                    )
                    UIToast.showMessage("图片已保存到相册")

                }

            }).apply()
    }

    /**
     * Encodes a string into a QR code bitmap of the given size, with black modules on white.
     */
    fun createQRImage(url: String?, widthPix: Int, heightPix: Int): Bitmap? {
        try {
            // Null or empty input returns null without calling the encoder; the length check
            // repeats the empty check.
            if (url == null || url == "" || url.length < 1) {
                return null
            }
            // The UTF-8 hint makes non-ASCII characters in the URL encode as UTF-8 bytes.
            val hws = Hashtable<EncodeHintType, Any>()
            hws.put(EncodeHintType.CHARACTER_SET, "utf-8")
            val bitMatrix: BitMatrix = QRCodeWriter().encode(
                url, com.google.zxing.BarcodeFormat.QR_CODE,
                widthPix, heightPix, hws
            )
            // Row-major pixel buffer in which cell (x, y) sits at y * widthPix + x; at 140 by 140
            // it holds 19600 ints, and (3, 2) maps to index 283.
            val pixels = IntArray(widthPix * heightPix)
            for (y in 0 until heightPix) {
                for (x in 0 until widthPix) {
                    if (bitMatrix.get(x, y)) {
                        // As ARGB ints, -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque
                        // white (0xFFFFFFFF).
                        pixels[y * widthPix + x] = -0x1000000
                    } else {
                        pixels[y * widthPix + x] = -0x1
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

}
