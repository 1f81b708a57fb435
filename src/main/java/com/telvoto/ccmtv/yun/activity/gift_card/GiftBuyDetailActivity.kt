/*
 * Loads one gift card's details from the server by id and shows its cover, title, price and
 * validity. It downloads the detail picture to a file and shows it in a subsampling view scaled to
 * the screen width. initArgs stores the id, initData posts the request, and the success callback
 * stores the parsed model. Both buttons need that model and do nothing until it arrives. Both open
 * GiftBuyActivity with the same model and differ only in the fromPresentFriend flag and in whether
 * the card list is marked for refresh.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import java.io.File
import java.io.Serializable

class GiftBuyDetailActivity : BaseActivity() {

    /**
     * Card id read from ID_KEY in initArgs, which runs before initData sends it.
     */
    private var id_2: String = ""
    private var vipflgGlobal: String? = ""
    /**
     * Parsed card from the detail response; it stays null until the request succeeds, which is
     * what both button guards check.
     */
    private var giftCardModel: Gift_CardModel? = null

    override fun initArgs(bundle: Bundle?): Boolean {
        // The activity must be started with extras; a null bundle throws here through the non-null
        // assertion.
        id_2 = bundle!!.getString(ID_KEY).toString()
        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
    }

    /**
     * 初始化控件
     */
    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_buy).setOnClickListener {
            if (giftCardModel == null) return@setOnClickListener
            // Sets the shared flag on My_Gift_Card_Fragment before opening the purchase screen;
            // the gift-to-friend button below does not set it.
            My_Gift_Card_Fragment.needRefresh = true
            runActivity(mContext, GiftBuyActivity::class.java, Bundle().apply {
                // The cast throws at runtime unless Gift_CardModel implements Serializable.
                putSerializable("giftCardModel", giftCardModel as Serializable)
                putBoolean("fromPresentFriend", false)
            })
        }

        findViewById<TextView>(R.id.btn_to_friend).setOnClickListener {
            if (giftCardModel == null) return@setOnClickListener
            runActivity(mContext, GiftBuyActivity::class.java, Bundle().apply {
                putSerializable("giftCardModel", giftCardModel as Serializable)
                putBoolean("fromPresentFriend", true)
            })
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        pullData(id_2)

    }

    private fun pullData(id: String) {
        val postObject = JSONObject()
        postObject.put("act", Urls.giftcarddetails)
        postObject.put("uid", Utils.getUid())
        postObject.put("id", id)
        OkGoUtils.post(Urls.CCMTVAPPTP, postObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // The card sits two levels deep, under data.data of the response; if either level
                // is missing, getJSONObject throws a JSONException.
                giftCardModel = MoshiHelper.getInstance().convertObj(Gift_CardModel::class.java, JSONObject(s).getJSONObject("data").getJSONObject("data").toString())
                findViewById<ImageView>(R.id.img_picurl).loadImage(giftCardModel!!.picurl)
                findViewById<CTextView>(R.id.tv_title).text = giftCardModel!!.title
                findViewById<TextView>(R.id.tv_money).text = giftCardModel!!.money
                findViewById<TextView>(R.id.tv_validperiod).text = "有效期：" + giftCardModel!!.validperiod + "天"

                //加载SubsamplingScaleImageView
                Glide.with(mContext).load(giftCardModel!!.detailspicurl).downloadOnly(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        findViewById<SubsamplingScaleImageView>(R.id.img_detailspicurl).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        // Max and min scale are both set to the fit-width scale, which pins the
                        // view to one zoom level.
                        findViewById<SubsamplingScaleImageView>(R.id.img_detailspicurl).maxScale = getFitWidthScale(resource)
                        findViewById<SubsamplingScaleImageView>(R.id.img_detailspicurl).minScale = getFitWidthScale(resource)
                        // The initial state uses that same scale with the centre at the origin, so
                        // the view opens at the picture's top-left.
                        findViewById<SubsamplingScaleImageView>(R.id.img_detailspicurl).setImage(ImageSource.uri(Uri.fromFile(resource)), ImageViewState(getFitWidthScale(resource), PointF(0f, 0f), 0))
                    }
                })
                vipflgGlobal = giftCardModel!!.vipflg
            }
        })
    }

    /**
     * Screen width divided by the image's pixel width, so a 1080 px screen and a 750 px image give
     * 1.44; an Int divided by a Float yields a Float.
     */
    private fun getFitWidthScale(resource: File): Float {
        val screenWidth = windowManager.defaultDisplay.width
        return screenWidth / getImageWidth(resource)
    }

    private fun getImageWidth(resource: File): Float {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only reads the header into options and allocates
        // no pixels, so outWidth is filled cheaply.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(resource.absolutePath, options)
        return options.outWidth.toFloat()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_gift_buy_detail
    }

    companion object {
        const val ID_KEY = "ID_KEY"
    }
}
