/*
 * Shows the user's sign-in streak, this week's sign-in days, a task list and an advertisement
 * banner, all filled from one request. initData calls getpointscheckin, which reads the nested
 * "data"."data" object and hands three decoded lists to the day adapter, the task adapter and the
 * banner. The banner list is also kept in mBanners so that a click can look up its entry. The
 * daily reminder switch shares the is_swith_selected flag with getpointscheckin and signnreminder,
 * so that switch changes made by code are not sent to the server.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.svideo.common.utils.FastClickUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Advertisement_model
import com.telvoto.baselibrary.model.Sign_in_daymodel
import com.telvoto.baselibrary.model.Task_centermodel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.integration.NewIntegralHomeActivity
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.old.utils.Base64utils
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import kotlin.math.roundToInt

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar

import org.json.JSONObject

class Sign_inActivity : BaseActivity() {

    /**
     * Decides whether a switch change sends a request. While false, the next change only sets it
     * to true. This absorbs the change made when the server state is applied, and the revert made
     * after a failed request.
     */
    var is_swith_selected = false
    /**
     * Replaced on each load. Banner click positions index into it, because the image list is built
     * from it in the same order.
     */
    var mBanners: List<Advertisement_model> = ArrayList()
    /**
     * Fills the horizontal row of week days from the "signinweek" array.
     */
    val common_tools_Adapter = object :
        BaseQuickAdapter<Sign_in_daymodel, BaseViewHolder>(R.layout.item_sign_in_day) {
        override fun convert(baseViewHolder: BaseViewHolder, item: Sign_in_daymodel) {
            baseViewHolder.setText(R.id.item_day, item.week_time)

            // is_sign "0" shows sign_in_c2 and "1" shows sign_in_ok. Any other value, including
            // null, shows sign_in_c.
            when(item.is_sign()){
                "0" -> baseViewHolder.setImageResource(R.id.item_img, R.mipmap.sign_in_c2)
                "1" -> baseViewHolder.setImageResource(R.id.item_img, R.mipmap.sign_in_ok)
                else -> baseViewHolder.setImageResource(R.id.item_img, R.mipmap.sign_in_c)
            }

            // The background only tells "0" apart from every other value. Signed and other days
            // both get anniu78.
            baseViewHolder.setBackgroundResource(R.id.item_layout,  if(item.is_sign() == "0") R.drawable.anniu91 else R.drawable.anniu78)
        }
    }

    /**
     * Fills the task list from the "task_center" array. The click listener is attached in apply,
     * so it is in place before the adapter is used.
     */
    val s_Adapter: BaseQuickAdapter<Task_centermodel, BaseViewHolder> = object :
        BaseQuickAdapter<Task_centermodel, BaseViewHolder>(R.layout.item_task_center) {

        override fun convert(helper: BaseViewHolder, item: Task_centermodel) {
            // The dividing line is hidden on the first row only, so lines appear only between
            // tasks.
            helper.setGone(R.id.item_dividing_line, helper.layoutPosition == 0)
            helper.getView<ImageView>(R.id.item_img).loadImage(item.icon)
            // An empty button text hides the status label entirely instead of showing a blank
            // shape.
            helper.setGone(com.telvoto.baselibrary.R.id.item_tv_status, item.button.isEmpty())
            helper.setText(R.id.item_title, item.title)
            helper.setText(R.id.item_hint, item.about)
            val item_tv_status = helper.getView<BaseShapeTextView>(com.telvoto.baselibrary.R.id.item_tv_status)
            item_tv_status.text = item.button
            // finish "1" gives a gray shape with white text. Any other value gives a yellow shape
            // with dark yellow text.
            item_tv_status.setDrawShapeColor(
                ContextCompat.getColor(
                    mContext, if (item.finish == "1") R.color.color_gray_CACACA else R.color.color_yellow_F8E8C7
                )
            )

            //完成状态改变样式
            item_tv_status.setTextColor(
                ContextCompat.getColor(
                    mContext,
                   if (item.finish == "1")  R.color.color_white_ff else R.color.app_colorMainYellow_B57700
                )
                )
            // The progress block is shown only for tasks that carry a finishnum.
            helper.setGone(R.id.item_layout2, item.finishnum.isEmpty())

            if (item.finishnum.isNotEmpty()) {
                helper.setText(R.id.item_speed_progress, item.finishnum + "/" + item.norm)
                val item_progress = helper.getView<ZzHorizontalProgressBar>(R.id.item_progress)
                // For example, finishnum "2.6" with norm "5" shows "2.6/5" and a bar at 3 of 5.
                // The bar rounds the count, while the text keeps the raw strings.
                item_progress.max = item.norm.toInt()
                item_progress.progress = item.finishnum.toDouble().roundToInt()
            }
        }
    }.apply {
        // Task with id "2" jumps back to the home page
        setOnItemClickListener { adapter, _, position ->
            val task = adapter.getItem(position) as Task_centermodel
            // Only the task with id "2" reacts to a click. Every other row does nothing.
            if (task.id == "2") {
                val bundle = Bundle()
                // The "type" = "tohome" extra goes to MainActivity2. finish then removes this
                // screen, so going back does not return here.
                bundle.putString("type", "tohome")
                runActivity(mContext, MainActivity2::class.java, bundle)
                finish()
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.my_sign_in
    }

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        findViewById<RecyclerView>(R.id.f_recycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.f_recycler).adapter = common_tools_Adapter
        findViewById<RecyclerView>(R.id.f_recycler).addItemDecoration(
            DividerItemDecoration(
                0,
                ContextCompat.getColor(mContext, R.color.white),
                Utils.dp2px(mContext, 10f)
            )
        )

        // The task list scrolls vertically, while the day row above uses a horizontal manager.
        findViewById<RecyclerView>(R.id.s_recycler).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.s_recycler).adapter = s_Adapter
        findViewById<CTextView>(R.id.more_tasks).setOnClickListener {
            runActivity(mContext, NewIntegralHomeActivity::class.java)
        }

        /**
         * 每日签到消息提醒
         */
        findViewById<Switch>(R.id.signin_notice).setOnCheckedChangeListener { _, is_swith_click ->
            if (is_swith_selected) {
                // Reached only once the flag is armed, so this is a change made by the user, which
                // asks the server to toggle the reminder.
                signnreminder()
            } else {
                // The first change after start or after a failed request only arms the flag and
                // sends nothing.
                is_swith_selected = true
            }
        }
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        getpointscheckin()
    }

    /**
     * Loads every section of the screen in one post to Urls.CCMTVAPPTP, with the act and the
     * user's uid in a JSON body.
     */
    fun  getpointscheckin(){
        OkGoUtils.post( Urls.CCMTVAPPTP, JSONObject().apply {
            put("act",Urls.getpointscheckin)
            put("uid",Utils.getUid())
        }.toString(),object : CommonStringLoadingCallback(){
            override fun onSuccess(response: String) {
                // All four values come from the same inner object. A missing key makes org.json
                // throw in onSuccess before any view is updated.
                val JsonData = JSONObject(response).getJSONObject("data").getJSONObject("data")
                val JsonData2 = JSONObject(response).getJSONObject("data").getJSONObject("data").getJSONArray("adonelist")
                val JsonData3 = JSONObject(response).getJSONObject("data").getJSONObject("data").getJSONArray("signinweek")
                val JsonData4 = JSONObject(response).getJSONObject("data").getJSONObject("data").getJSONArray("task_center")
                findViewById<CTextView>(R.id.signindays).text = String.format(getString(R.string.label_sign_in_1),JsonData.getString("signindays"))
                findViewById<Switch>(R.id.signin_notice).isChecked = JsonData.getString("sign_in") == "1"
                is_swith_selected = true
                // Moshi decodes each array into a list, which is cast to MutableList.
                // setNewInstance then replaces the adapter's data.
                common_tools_Adapter.setNewInstance( Moshi.Builder().build().adapter<List<Sign_in_daymodel>>(Types.newParameterizedType(List::class.java, Sign_in_daymodel::class.java)).fromJson(JsonData3.toString()) as MutableList<Sign_in_daymodel>)
                s_Adapter.setNewInstance( Moshi.Builder().build().adapter<List<Task_centermodel>>(Types.newParameterizedType(List::class.java, Task_centermodel::class.java)).fromJson(JsonData4.toString()) as MutableList<Task_centermodel>)
                mBanners = Moshi.Builder().build().adapter<List<Advertisement_model>>(Types.newParameterizedType(List::class.java, Advertisement_model::class.java)).fromJson(JsonData2.toString()) as MutableList<Advertisement_model>

                // The URLs are collected in mBanners order, so banner position n maps to
                // mBanners[n].
                var images : MutableList<String> = ArrayList()
                for (model in mBanners){
                    images.add(model.picurl)
                }
                initBanner(findViewById(R.id.new_home_banner),images)
            }


        })
    }

    /**
     * Sends only the act and uid, without the switch state, and shows the server's errorMessage as
     * a toast.
     */
    fun signnreminder(){
        OkGoUtils.post( Urls.CCMTVAPPTP, JSONObject().apply {
            put("act",Urls.signnreminder)
            put("uid",Utils.getUid())
        }.toString(),object : CommonStringLoadingCallback(){
            override fun onSuccess(response: String) {
                UIToast.showMessage(JSONObject(response).getJSONObject("data").getString("errorMessage"))
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // The flag is cleared before the switch is flipped back, so the listener absorbs
                // the revert instead of sending a second request.
                is_swith_selected = false
                findViewById<Switch>(R.id.signin_notice).isChecked = ! findViewById<Switch>(R.id.signin_notice).isChecked
            }

        })
    }

    /**
     * 初始化广告轮播图
     */
    fun initBanner(banner: com.youth.banner.Banner, images: List<String>) {
        // The whole advertisement area is hidden when the list is empty.
        findViewById<LinearLayout>(R.id.hd_layout).visibility = if (images.size > 0) View.VISIBLE else View.GONE
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(object : ImageLoader() {
            // Each banner image is loaded with Glide, showing img_default both while loading and
            // on error.
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                val options = RequestOptions().placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                    .transform(GlideRoundTransform(mContext, 0))
                Glide.with(context).load(path).apply(options).into(imageView)
            }
        })
        banner.setImages(images)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(2000)
        banner.setOnBannerListener {
            // it is the clicked banner position, which indexes mBanners as built in
            // getpointscheckin.
            val urlflg = mBanners[it].urlflg
            val title = mBanners[it].title
            val id = mBanners[it].id
            val linkurl = mBanners[it].linkurl
            // An empty urlflg means the banner has no link, so the click is ignored.
            if (urlflg == "") { //无链接
                return@setOnBannerListener
            }
            var intent: Intent? = null
            // "0" opens the integral home, "1" opens linkurl in the web page and "2" opens a
            // conference by id. "888" and "999" need a login first. Any other non-empty flag opens
            // linkurl in the web page like "1".
            when (urlflg) {
                "0" -> {
                    intent = Intent(mContext, NewIntegralHomeActivity::class.java)
                }
                "1" -> {
                    intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("url", linkurl)
                }
                "2" -> {
                    intent = Intent(mContext, ConferenceDetailActivity::class.java)
                    intent.putExtra("conferenceId", id)
                }
                "888", "999" -> {
                    val uid = Utils.getUid()
                    // With no uid, LoginActivity is opened with an empty "source" extra and the
                    // banner target is not started.
                    if (uid.isEmpty()) {
                        mContext!!.startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            ).putExtra("source", "")
                        )
                        return@setOnBannerListener
                    }
                    intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("title", title)
                    if (urlflg == "888") {
                        // For "888" the uid is Base64 encoded twice before being added. For "999"
                        // it is added as it is.
                        intent.putExtra("url", linkurl + "?uid=" + Base64utils.getBase64(Base64utils.getBase64(Utils.getUid())))
                    } else if (urlflg == "999") {
                        intent.putExtra("url", linkurl + "?uid=" + Utils.getUid())
                    }
                }
                else -> {
                    intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("url", linkurl)
                }

            }
            // The intent is started only when FastClickUtil.fastClick() returns true, so some
            // repeated taps start nothing.
            if (FastClickUtil.fastClick()) {
                startActivity(intent)
            }
        }
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)

        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

}
