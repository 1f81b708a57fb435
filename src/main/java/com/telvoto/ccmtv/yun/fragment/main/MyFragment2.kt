/*
 * Shows the user's profile page and switches it between a logged-in and a logged-out look each
 * time the screen resumes. For a logged-in user it then sends three POST requests, and their
 * callbacks fill in the header, a grid of account counters, a banner, an optional extra tool and
 * the unread-message badge. Two adapters back the tool row and the counter grid. initData seeds
 * the tool row with four fixed entries; onResume trims any entry added beyond them, and
 * getIsOALiveEntrance may add it back. getUserInfo saves profile fields through Utils and then
 * reads some of them back to draw the header, so those saves must run first. mBanners is replaced
 * by getUserInfo and indexed by position in the banner click listener.
 */
package com.telvoto.ccmtv.yun.fragment.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.svideo.common.utils.FastClickUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Advertisement_model
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.model.Navdata_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.bottom.CRoundedButton
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.baselibrary.widget.image.CircleImageView
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.already_buy.AlreadyBuyActivity
import com.telvoto.ccmtv.yun.activity.cashier.Sign_inActivity
import com.telvoto.ccmtv.yun.activity.cashier.WalletHomeActivity
import com.telvoto.ccmtv.yun.activity.collection.MyCollectionsActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.direct_broadcast.Direct_broadcast_main2
import com.telvoto.ccmtv.yun.activity.download.DownLoadVideoActivity
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.follow.MyFollowActivity
import com.telvoto.ccmtv.yun.activity.gift_card.Gift_CardActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.IntegralMallActivity
import com.telvoto.ccmtv.yun.activity.integration.NewIntegralHomeActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.official_certification.OfficialCertificationActivity
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityNew
import com.telvoto.ccmtv.yun.activity.upload.UploadHomeActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.StudyRecordListActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.activity.workmate.MyFansActivity
import com.telvoto.ccmtv.yun.old.utils.Base64utils
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import org.json.JSONObject

/**
 * Besides the BaseFragment hooks (layout id, initWidget, initData, onResume), it implements
 * SimpleImmersionOwner; initWidget also calls initImmersionBar directly.
 */
class MyFragment2 : BaseFragment(), SimpleImmersionOwner {
    /**
     * Ads from the last successful getUserInfo parse; starts empty and is replaced as a whole. The
     * banner click listener indexes this list by the tapped position, so it must stay in step with
     * the picurl list that initBanner receives.
     */
    var mBanners: List<Advertisement_model> = ArrayList<Advertisement_model>()

    override fun initImmersionBar() {
        // Asks for dark status-bar text on this screen; it runs whenever initWidget runs.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my2
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Wires the fixed parts of the layout. The tool row gets its adapter here, and every header
     * click listener is attached here. Each handler checks login state when it is tapped, not when
     * it is set up, so one set of listeners serves both the logged-in and logged-out states.
     */
    override fun initWidget(root: View) {
        super.initWidget(root)
        initImmersionBar()
        // The row scrolls sideways, and its items come from initData and getIsOALiveEntrance
        // rather than from this setup.
        requireView().findViewById<RecyclerView>(R.id.yun_recycler).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = common_tools_Adapter
        }
        requireView().findViewById<FrameLayout>(R.id.layout_message).setOnClickListener {
            runActivity(mContext, NewMessageActivity::class.java, true)
        }

        // This handler tests login with Utils.isLogin, while most other handlers here test whether
        // the cached uid is non-empty.
        requireView().findViewById<LinearLayout>(R.id.invitation_layout).setOnClickListener {
            if (Utils.isLogin()) { //是否登录
                runActivity(mContext, NewInvitationFriend::class.java)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }
        /**
         * 官方认证入口
         */
        requireView().findViewById<LinearLayout>(R.id.authentication_layout).setOnClickListener {
            runActivity(mContext, OfficialCertificationActivity::class.java, Bundle(), true)
        }

        // The target class is chosen inline: the feedback screen when logged in, login otherwise.
        requireView().findViewById<ImageView>(R.id.reading_e_books).setOnClickListener {
            val islogin = Utils.isLogin()
            runActivity(
                mContext, if (islogin) {
                    Feedback_Main::class.java
                } else {
                    LoginActivity::class.java
                }
            )
        }
        requireView().findViewById<LinearLayout>(R.id.points_mall_layout).setOnClickListener {

            runActivity(mContext, IntegralMallActivity::class.java, true)
        }

        /**
         * 课题上传
         */
        requireView().findViewById<LinearLayout>(R.id.upload_layout).setOnClickListener {
            runActivity(mContext, UploadHomeActivity::class.java, true)
        }

        // The avatar and the name (next listener) do the same thing: with a non-empty uid they
        // open the user's own home page with FROM_KEY=FROM_USER, and with an empty uid they go to
        // login.
        requireView().findViewById<CircleImageView>(R.id.my_myhead).setOnClickListener {
            if (Utils.getUid()?.length!! > 0) {
                val b = Bundle()
                b.putString("FROM_KEY", "FROM_USER")
                runActivity(mContext, UserHomesActivity::class.java, b)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }
        requireView().findViewById<CTextView>(R.id.my_name).setOnClickListener {
            if (Utils.getUid()?.length!! > 0) {
                val b = Bundle()
                b.putString("FROM_KEY", "FROM_USER")
                runActivity(mContext, UserHomesActivity::class.java, b)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }
        requireView().findViewById<ImageView>(R.id.layout_setting).setOnClickListener {
            runActivity(mContext, SettingActivityNew::class.java)
        }

        requireView().findViewById<LinearLayout>(R.id.layout_nologin).setOnClickListener {
            runActivity(mContext, LoginActivity::class.java)
        }

        requireView().findViewById<CRoundedButton>(R.id.vip_btn).setOnClickListener {
            runActivity(mContext, MyOpenMenberActivity::class.java, true)
        }

        // This handler tests for an empty uid with == 0, the reverse of the > 0 test used above.
        // onResume also hides this label while logged out.
        requireView().findViewById<CTextView>(R.id.myfragment_sign_in).setOnClickListener {
            if (Utils.getUid()?.length == 0) {
                runActivity(mContext, LoginActivity::class.java)
            } else {
                runActivity(mContext, Sign_inActivity::class.java)
            }
        }
        // Passes the cached VIP flag as the string "1" or "0" and the cached avatar URL.
        // getUserInfo writes both, so they reflect the last successful profile load.
        requireView().findViewById<LinearLayout>(R.id.vip_hint_layout).setOnClickListener {
            if (Utils.getUid()?.length!! > 0) {
                val bundle = Bundle()
                bundle.putString("Str_vipflg", if (Utils.getVipFlag()) "1" else "0")
                bundle.putString("Str_icon", Utils.getUserIcon())
                runActivity(mContext, MyOpenMenberActivity::class.java, bundle)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }

        // Opens the follow list with the cached account name, without a login check.
        requireView().findViewById<LinearLayout>(R.id.ll_attention_count).setOnClickListener {
            val bundle = Bundle()
            bundle.run {
                putString("Str_username", Utils.getAccount())
            }
            runActivity(mContext, MyFollowActivity::class.java, bundle)
        }

        // Opens without a login check, like the follow entry. Both rows sit inside my_fans_layout,
        // which onResume hides while logged out.
        requireView().findViewById<LinearLayout>(R.id.ll_fans_count).setOnClickListener {
            runActivity(mContext, MyFansActivity::class.java)
        }
    }
    /**
     * Adapter for the horizontal tool row. Each Common_tools item's nameId is both the label
     * resource and the key the click handler switches on, so a new tool also needs a matching
     * branch in the when below.
     */
    val common_tools_Adapter: BaseQuickAdapter<Common_tools, BaseViewHolder> =
        object :
            BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_cloud_housekeeper2) {
            override fun convert(helper: BaseViewHolder, item: Common_tools) {
                helper.setText(R.id._item_text, getString(item.nameId))
                helper.setImageResource(R.id._item_id_img, item.icon_url_id)
                // The second badge dot is hidden on every item.
                helper.setGone(R.id._item_id_dot2, true)

            }
        }.also {
            // While logged out, only the download entry (label_my_fragment_10) opens, with
            // type=home; every other tool goes to login through MainActivity2.runActivity. While
            // logged in, nameId picks the screen; for example, label_my_fragment_12 opens study
            // records with type=video.
            it.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as Common_tools
                // A uid shorter than one character counts as logged out.
                if (Utils.getUid()?.length!! < 1) {
                    if (item.nameId == R.string.label_my_fragment_10) {
                        val bundle = Bundle()
                        bundle.putString("type", "home")
                        runActivity(mContext, DownLoadVideoActivity::class.java, bundle)
                    } else {
                        MainActivity2.runActivity(mContext, LoginActivity::class.java, Bundle())
                    }
                } else {
                    val bundle = Bundle()
                    // A nameId without a branch does nothing. The four seeded tools and the
                    // optional live entry each have a branch.
                    when (item.nameId) {

                        R.string.label_my_fragment_43 -> {
                            runActivity(mContext, Direct_broadcast_main2::class.java, bundle)
                        }

                        R.string.label_my_fragment_9 -> {
                            runActivity(mContext, AlreadyBuyActivity::class.java)
                        }

                        R.string.label_my_fragment_10 -> {
                            bundle.putString("type", "home")
                            runActivity(mContext, DownLoadVideoActivity::class.java, bundle)
                        }

                        R.string.label_my_fragment_11 -> {
                            runActivity(mContext, MyCollectionsActivity::class.java)
                        }

                        R.string.label_my_fragment_12 -> {
                            bundle.putString("type", "video")
                            runActivity(mContext, StudyRecordListActivity::class.java, bundle)
                        }
                    }
                }
            }
        }

    /**
     * Adapter for the counter grid. getUserInfo replaces its data with the parsed navdata array.
     * Each cell shows the item's title and its count cut to the part before the last dot.
     */
    val f_Adapter: BaseQuickAdapter<Navdata_model, BaseViewHolder> =
        object : BaseQuickAdapter<Navdata_model, BaseViewHolder>(R.layout.item_navdata) {
            override fun convert(helper: BaseViewHolder, item: Navdata_model) {
                // Cuts the count at the last '.', so "12.50" shows as "12". The loop overwrites
                // dot on every match, so "1.2.3" is cut at index 3 and shows "1.2". A count such
                // as ".5" becomes an empty string, and a count with no dot is shown unchanged.
                var count = item.count
                if (count.contains('.')) {
                    var dot = ""
                    val length = count.length
                    for (i:Int in 0 until length){
                        if("."==count[i].toString())
                             dot=i.toString()
                    }
                    count =
                        count.subSequence(0, dot.toInt()).toString()
                }
                helper.setText(R.id.item_num, count.toString())
                helper.setText(R.id.item_title, item.title)
            }
        }.also {
            // Any tap while logged out goes to login. While logged in, the server-sent id "1" to
            // "4" picks the screen, and any other id does nothing.
            it.setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as Navdata_model
                if (Utils.getUid()?.length!! < 1) {
                    MainActivity2.runActivity(mContext, LoginActivity::class.java, Bundle())
                } else {
                    val bundle = Bundle()
                    when (item.id) {
                        "1" -> { //翼库钱包
                            runActivity(mContext, WalletHomeActivity::class.java, Bundle())
                        }
                        "2" -> { //积分兑换
                           runActivity(mContext, NewIntegralHomeActivity::class.java)
                        }

                        "3" -> { //兑换练习券
                            // Sends type to the gift-card screen as the Int 1, unlike the String
                            // type extras the tool row uses.
                            bundle.putInt("type", 1)
                            runActivity(mContext, Gift_CardActivity::class.java, bundle)
                        }
                        "4" -> { //我购买的

                            runActivity(mContext, AlreadyBuyActivity::class.java)
                        }
                    }


                }
            }
        }

    /**
     * Resets the tool row to exactly four entries, in order: purchases, study records,
     * collections, downloads. Clearing first keeps a repeated call from stacking duplicates, and
     * onResume's trim relies on these four being first.
     */
    override fun initData() {
        super.initData()
        common_tools_Adapter.data.clear()
        common_tools_Adapter.addData(
            Common_tools(
                R.string.label_my_fragment_9,
                R.mipmap.my_buyed,
                "layout_Recent_Browse"
            )
        )
        common_tools_Adapter.addData(
            Common_tools(
                R.string.label_my_fragment_12,
                R.mipmap.icon_jfsc,
                "integralMall"
            )
        )
        common_tools_Adapter.addData(
            Common_tools(
                R.string.label_my_fragment_11,
                R.mipmap.activity_my_08,
                "layout_mycollection"
            )
        )
        common_tools_Adapter.addData(
            Common_tools(
                R.string.label_my_fragment_10,
                R.mipmap.activity_my_09,
                "layout_mycollection"
            )
        )
    }

    /**
     * Runs on every return to the screen. It first cuts the tool row back to the seeded four, then
     * sets the header to the logged-in or logged-out look. When logged in, it shows cached values
     * at once and then sends the three requests that refresh them.
     */
    override fun onResume() {
        super.onResume()
        /**
         * 把上次新加的页面给移除掉
         */
        if (common_tools_Adapter.data.size > 4) {
            common_tools_Adapter.data.remove(common_tools_Adapter.data.last())
            common_tools_Adapter.notifyDataSetChanged()
        }
        // The name shows the cached real name, or the cached account when the real name is empty.
        // If getReal_name returns null, the whole expression is null. getUserInfo later overwrites
        // this text.
        if(Utils.getUid()?.length !!>0){
            requireView().findViewById<CTextView>(R.id.my_name).text =
                Utils.getReal_name()?.run {
                    if(this.length==0) Utils.getAccount() else this
                }
            requireView().findViewById<CTextView>(R.id.myfragment_sign_in).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.my_fans_layout).visibility = View.VISIBLE
            /**
             * 隐藏登录提示
             */
            requireView().findViewById<CTextView>(R.id.login_hint).visibility = View.GONE
            // The three requests go out in this order but finish independently. getUserInfo
            // updates the header, grid and banner, getIsOALiveEntrance updates the tool row, and
            // infoWholeReadFlg updates the red dot.
            getUserInfo()
            // The counter area becomes visible before getUserInfo fills its grid, so it shows
            // whatever the grid held before until the response arrives.
            requireView().findViewById<LinearLayout>(R.id.f_layout).visibility= View.VISIBLE
            getIsOALiveEntrance()
            infoWholeReadFlg()//是否有未读消息
        } else{

            // The logged-out state resets the name, avatar, VIP and certification badges and the
            // red dot. It also hides sign-in, fans and the counter area and shows the login hint,
            // the reverse of the branch above.
            requireView().findViewById<CTextView>(R.id.my_name).text =
               getString(R.string.label_login_18)

            val myhead = requireView().findViewById<CircleImageView>(R.id.my_myhead)
            myhead.loadImage(R.mipmap.img_default2)
            requireView().findViewById<View>(R.id.vip_r).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.iv_red_dians).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_isvip).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_certification).visibility = View.GONE
            requireView().findViewById<CTextView>(R.id.myfragment_sign_in).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.my_fans_layout).visibility = View.GONE
            requireView().findViewById<CTextView>(R.id.login_hint).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.f_layout).visibility= View.GONE

        }
    }

    /**
     * Posts act=getminedata with the uid as a JSON string and reads data.data from the reply. The
     * userinfo object is saved field by field through Utils, navdata fills the counter grid, and
     * adlist feeds the banner. All of this sits in one try block, so the first exception stops the
     * remaining steps and only prints a stack trace.
     */
    fun getUserInfo() {
        val url = Urls.CCMTVAPPTP
        val jsonObject = JSONObject()
        jsonObject.put("act",Urls.getminedata)
        jsonObject.put("uid",Utils.getUid())
       OkGoUtils.post(url,jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                try {
                    val mainData = JSONObject(result)
                    // userinfo, adlist and navdata are required. A missing key throws here, before
                    // anything is saved or drawn.
                    val mainUser = mainData.getJSONObject("data").getJSONObject("data")
                          .getJSONObject("userinfo")
                    val mainAds=mainData.getJSONObject("data") .getJSONObject("data") .getJSONArray("adlist")
                    val mainData2 = mainData.getJSONObject("data") .getJSONObject("data") .getJSONArray("navdata")
                    // Fields read with a bare getString are required. Fields behind has() fall
                    // back to an empty string, or to false for todayintegral, so a reply without
                    // them still saves everything else.
                    Utils.saveAccount(mainUser.getString("username"))
                    Utils.saveIntegral(mainUser.getString("money"))
                    Utils.saveSex(mainUser.getString("sex"))
                    Utils.saveUserIcon(mainUser.getString("icon"))
                    Utils.savePersonalmoney(mainUser.getString("personalmoney"))
                    Utils.saveReal_name(mainUser.getString("truename"))
                    Utils.saveVipEndTime(mainUser.getString("vip_endtime"))
                    // Only the exact string "1" counts as VIP; any other value saves false.
                    Utils.saveVipFlag("1" == mainUser.getString("vipflg"))
                    Utils.saveFanscount(mainUser.getString("fanscount"))
                    Utils.saveAttentioncount(mainUser.getString("attentioncount"))
                    Utils.saveWxlogin_headimgurl(
                        if (mainUser.has("wxlogin_headimgurl")) mainUser.getString(
                            "wxlogin_headimgurl"
                        ) else ""
                    )
                    Utils.saveUnionid(
                        if (mainUser.has("unionid")) mainUser.getString(
                            "unionid"
                        ) else ""
                    )
                    val ifnew: String = mainUser.getString("ifnew")
                    Utils.saveCurrentDayMonyFlg(
                        if (mainUser.has("todayintegral")) "1" == mainUser.getString("todayintegral") else false
                    )
                    Utils.saveAddress(
                        if (mainUser.has("address")) mainUser.getString("address") else ""
                    )
                    val yunuser: String = mainUser.getString("yunuser")
                    // idcard_yz is kept in a local instead of being saved. Further down, "1" shows
                    // the certification badge and any other value hides it.
                    val idcard_yz: String = mainUser.getString("idcard_yz")
                    Utils.saveId_card(
                        if (mainUser.has("idcard")) mainUser.getString("idcard") else ""
                    )
                    Utils.saveZhicheng(
                        if (mainUser.has("my_694")) mainUser.getString("my_694") else ""
                    )
                    Utils.saveStrBigKeShi(
                        if (mainUser.has("keshilb")) mainUser.getString("keshilb") else ""
                    )
                    Utils.saveStrSmallKeShi(
                        if (mainUser.has("keshi")) mainUser.getString("keshi") else ""
                    )
                    Utils.saveHyleibie(
                        if (mainUser.has("hyleibie")) mainUser.getString("hyleibie") else ""
                    )
                    Utils.saveHospitalname(
                        if (mainUser.has("hospital")) mainUser.getString("hospital") else ""
                    )
                    Utils.saveCountmoney(
                        if (mainUser.has("countmoney")) mainUser.getString("countmoney") else ""
                    )
                    Utils.saveCountpersonalmoney(
                        if (mainUser.has("countpersonalmoney")) mainUser.getString("countpersonalmoney") else ""
                    )
                    // hosName is optional, but when it is present both its id and name must be
                    // there, or the block stops.
                    if (mainUser.has("hosName")) {
                        val hosName = mainUser.getJSONObject("hosName")
                        Utils.saveHospitalId(hosName.getString("id"))
                        Utils.saveCityname(hosName.getString("name"))
                    }
                    /**
                     * 是否是认证用户
                     */
                    requireView().findViewById<ImageView>(R.id.iv_certification).apply {
                        visibility = if (idcard_yz == "1") View.VISIBLE else View.GONE
                    }
                    /**
                     * 加载头像
                     */
                    requireView().findViewById<CircleImageView>(R.id.my_myhead).apply {
                       // The avatar and name are drawn from the values just saved, so these reads
                       // must stay after the save calls above.
                       loadImage(Utils.getUserIcon(), R.mipmap.img_default2)
                    }
                    val realName = Utils.getReal_name()?.run {
                         if(length == 0) Utils.getAccount() else this
                    }
                    /**
                     * 全称  有就显示真实姓名 没有就显示账号
                     */
                    requireView().findViewById<CTextView>(R.id.my_name).text = realName
                    /**
                     * 是否是VIP
                     */
                    requireView().findViewById<ImageView>(R.id.iv_isvip).visibility=  if (Utils.getVipFlag()) View.VISIBLE else View.GONE
                    /**
                     * 他的粉丝
                     */
                    requireView().findViewById<CTextView>(R.id.my_fans).text = Utils.getFanscount()
                    /**
                     * 他的关注
                     */
                    requireView().findViewById<CTextView>(R.id.my_follow).text = Utils.getAttentioncount()

                    /**
                     * vip 是否显示
                     */
                    requireView().findViewById<View>(R.id.vip_r).visibility =   if (Utils.getVipFlag()) View.VISIBLE else View.GONE
                    /**
                     * 开通会员按钮
                     */
                    requireView().findViewById<CRoundedButton>(R.id.vip_btn).setTitleText(if (Utils.getVipFlag()) getString(R.string.label_my_fragment_42) else getString(R.string.label_my_fragment_30))

                    // A todayintegral of "1" gives the sign-in label the grey color and one icon;
                    // otherwise it gets the brown color and another icon.
                    val todayMonyFlg = Utils.getCurrentDayMonyFlg()
                    if (todayMonyFlg) {
                        requireView().findViewById<CTextView>(R.id.myfragment_sign_in).setTextColor(
                            ContextCompat.getColor(mContext, R.color.black66)
                        )
                        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.activity_my_50)
                        // setCompoundDrawables draws a drawable only inside bounds already set on
                        // it, so bounds are set to the drawable's minimum size first. The else
                        // branch does the same.
                        drawable!!.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight
                        ) //设置图片的Bound

                        requireView().findViewById<CTextView>(R.id.myfragment_sign_in) .setCompoundDrawables(drawable, null, null, null)
                    } else {
                        requireView().findViewById<CTextView>(R.id.myfragment_sign_in) .setTextColor(
                            ContextCompat.getColor(mContext, R.color.color_brown_b57700)
                        )
                        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.activity_my_40)
                        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        requireView().findViewById<CTextView>(R.id.myfragment_sign_in) .setCompoundDrawables(drawable, null, null, null)
                    }

                    // The grid gets one column per navdata entry, so every entry sits in a single
                    // row; four entries give four columns. An empty array gives a span count of 0,
                    // which GridLayoutManager rejects by throwing, and the catch then skips the
                    // grid and banner updates.
                    requireView().findViewById<RecyclerView>(R.id.f_recycler).apply {
                        layoutManager = GridLayoutManager(mContext, mainData2.length())
                        adapter = f_Adapter
                    }
                    /**
                     * 我的 金钱  积分 兑换券
                     */
                    f_Adapter.setNewInstance(
                        Moshi.Builder().build()
                            .adapter<MutableList<Navdata_model>>(
                                Types.newParameterizedType(List::class.java, Navdata_model::class.java)
                            )
                            .fromJson(mainData2.toString())!!
                            )

                    // mBanners is replaced before the URL list is built and the banner is started,
                    // so a click position always points at the ad whose image is shown.
                    mBanners = Moshi.Builder().build()
                        .adapter<List<Advertisement_model>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                Advertisement_model::class.java
                            )
                        )
                        .fromJson(mainAds.toString())!!

                    // Keeps the mBanners order so that banner positions map one-to-one onto ads.
                    val list: MutableList<String> = ArrayList()
                    mBanners.forEach {
                        list.add(it.picurl)
                    }

                    initBanner(requireView().findViewById<Banner>(R.id.new_home_banner), list)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // When the request fails, the name falls back to the cached value and both counts show
            // a fixed string resource. Everything else keeps what onResume set.
            override fun onError(response: Response<String>) {
                super.onError(response)
                val realName = Utils.getReal_name()?.run {
                    if(length == 0) Utils.getAccount() else this
                }
                requireView().findViewById<CTextView>(R.id.my_name).text = realName
                requireView().findViewById<CTextView>(R.id.my_fans).text = getString(R.string.label_login_30)
                requireView().findViewById<CTextView>(R.id.my_follow).text = getString(R.string.label_login_30)
            }
        })
    }
    /**********是否有OA直播入口***************/
    fun getIsOALiveEntrance(){
        // Posts act=getIsOALiveEntrance. When data.data.is_oa_live is "1" and the row has no live
        // entry yet, it appends one as the fifth tool.
        val url = Urls.CCMTVAPP_PUTHApi
        val jsonObject = JSONObject()
        jsonObject.apply {
            put("act", Urls.getIsOALiveEntrance)
            put("uid",Utils.getUid())
        }
        OkGoUtils.post(url,jsonObject.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                val mainData = JSONObject(result)
                val responseObj= mainData.getJSONObject("data")
                val mainUser = responseObj.getJSONObject("data")
                when{
                    // A when with one branch works as an if. The none() check stops a second copy
                    // when a reply lands with no onResume trim before it. A value other than "1"
                    // leaves the row as it is.
                    mainUser.getString("is_oa_live").equals("1") && common_tools_Adapter.data.none { it.nameId == R.string.label_my_fragment_43 } ->{
                        common_tools_Adapter.addData(Common_tools(R.string.label_my_fragment_43,   R.mipmap.activity_my_51 , "liveBroadcast"))
                        common_tools_Adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }
    /**********我的图标小红点****************/
    fun infoWholeReadFlg(){
        // Posts act=infoWholeReadFlg and shows the red dot only when data.data.is_have_no_read is
        // "1". The lookup goes through the nullable view with safe calls, so a reply that arrives
        // when the fragment has no view changes nothing.
        val url = Urls.CCMTVAPP_PUTHApi
        val jsonObject = JSONObject()
        jsonObject.apply {
            put("act", Urls.infoWholeReadFlg)
            put("uid",Utils.getUid())
        }
        OkGoUtils.post(url,jsonObject.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                val mainData = JSONObject(result)
                val responseObj= mainData.getJSONObject("data")
                val mainUser = responseObj.getJSONObject("data")
                // 判断是否显示小红点 is_have_no_read=1显示
                view?.findViewById<TextView>(R.id.iv_red_dians)?.apply {
                    visibility = if (mainUser.getString("is_have_no_read")=="1") View.VISIBLE else View.GONE
                 }
            }

        })
    }

    /**
     * Sets up and starts the banner with one image URL per ad, loaded through Glide with the same
     * default image as placeholder and error image. Clicks map the position back into mBanners, so
     * images must come from the current mBanners in the same order.
     */
    fun initBanner(banner: Banner, images: List<String>) {
        banner.setBannerStyle(1)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                val myOptions: RequestOptions = RequestOptions()
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .transform(GlideRoundTransform(activity, 0))
                Glide.with(context).load(path).apply(myOptions).into(imageView)
            }
        })
        banner.setImages(images)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        // While auto-play is on, slides move on every 2000 ms.
        banner.setDelayTime(2000)
        // urlflg picks the target. "0" opens the invitation screen; "1" and any other unlisted
        // non-empty value open the web screen with the ad's link; "2" opens a conference by the
        // ad's id. "888" and "999" need a login and add the uid to the link, for example uid 42
        // under "999" gives linkurl?uid=42.
        banner.setOnBannerListener { position ->
            val urlflg = mBanners[position].urlflg
            val title = mBanners[position].title
            val id = mBanners[position].id
            val linkurl = mBanners[position].linkurl
            // An empty urlflg makes the tap do nothing.
            if (urlflg != "") {
                val intent: Intent = when (urlflg) {
                    "0" -> {
                        Intent(activity, NewInvitationFriend::class.java)
                    }
                    "1" -> {
                        Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", linkurl)
                    }
                    "2" -> {
                        Intent(activity, ConferenceDetailActivity::class.java)
                            .putExtra("conferenceId", id)
                    }
                    "888" -> {
                        // While logged out, these two branches start login directly and return
                        // from the listener, skipping the fast-click check and the course extra
                        // below.
                        if (Utils.getUid()?.length == 0) {
                            activity!!.startActivity(Intent(context, LoginActivity::class.java).putExtra("source", ""))
                            return@setOnBannerListener
                        }
                        Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", "$linkurl?uid=" + Base64utils.getBase64(Base64utils.getBase64(Utils.getUid())))
                    }
                    "999" -> {
                        if (Utils.getUid()?.length == 0) {
                            activity!!.startActivity(Intent(context, LoginActivity::class.java).putExtra("source", ""))
                            return@setOnBannerListener
                        }
                        Intent(activity, ActivityWebActivity::class.java).putExtra("title", title)
                            .putExtra("url", linkurl + "?uid=" +  Utils.getUid())
                    }
                    else -> {
                        Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", linkurl)
                    }
                }
                /**
                 * 防止多次点击
                 */
                if (FastClickUtil.fastClick()) {
                    intent.putExtra("course", "1")
                    startActivity(intent)
                }
            }
        }
        banner.setIndicatorGravity(6)
        // Starts playback only after the images, loader, animation, timing, click listener and
        // indicator have all been set.
        banner.start()
    }
}
