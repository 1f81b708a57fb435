/*
 * Builds a test-help home screen from one POST endpoint and opens web content for a chosen button
 * through a second call to the same endpoint. pullData runs from initData and again from
 * onNewIntent. Its success handler fills the banner, the profile header and a two-column subject
 * grid. It also stores catalogueId, which the grid's click listener and the question button check
 * later. While catalogueId is "0", those taps open HelpTestAboutKeshiActivity with type 0 instead.
 * Otherwise skipWebView posts the button id with catalogueId and starts ActivityWebActivity with
 * the returned url.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.baselibrary.widget.image.CircleImageView
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.databinding.ActivityHelpTestHomeBinding
import com.telvoto.ccmtv.yun.old.activity.my.DividerItemDecoration
import com.telvoto.ccmtv.yun.old.utils.toast.UIToast
import com.lzy.okgo.model.Response
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import org.json.JSONObject

class HelpTestActivity: BindingBaseActivity() {

    /**
     * Assigned at the start of initWidget, so it is only valid from then on.
     */
    private lateinit var context: Context
    /**
     * Stays null until the first successful pullData; the !! uses all sit inside that success
     * handler after the assignment.
     */
    private var mTestHelpStarHomeModel:TestHelpStarHomeModel ?=null
    private var subjectContentList:MutableList<SubjectContentsModel> ?=null
    /**
     * Null until pullData succeeds. The grid listener's equals("0") check treats null as not "0",
     * so taps before loading go straight to skipWebView.
     */
    private var catalogueId:String ?=null
    private var mBtnQuestionId:String = ""
    /**
     * Set in initBindingLayout; initWidget dereferences it with !!, so initBindingLayout must run
     * first.
     */
    private var binding: ActivityHelpTestHomeBinding?=null


    /**
     * Each grid cell shows an item's title, subtitle and img; items come only from setNewInstance
     * in pullData.
     */
    private val  subjectAdapter: BaseQuickAdapter<SubjectContentsModel, BaseViewHolder> = object : BaseQuickAdapter<SubjectContentsModel , BaseViewHolder>(R.layout.item_help_test_home) {
        override fun convert(holder: BaseViewHolder, item: SubjectContentsModel) {
            holder.setText(R.id.title, item.title)
            holder.setText(R.id.subtitle, item.subtitle)
            holder.getView<ImageView>(R.id.icon).loadImage(item.img)
        }
    }.apply {
        // With catalogue "0" the user gets a toast and the selection screen with type 0, and no
        // content request is made; otherwise the tapped item's btn_id is sent to skipWebView.
        setOnItemClickListener { adapter, view, position ->
            if(catalogueId.equals("0")){
                UIToast.showMessage("请先选择科室")
                var bundle = Bundle()
                bundle.putInt("type" , 0)
                runActivity(mContext, HelpTestAboutKeshiActivity::class.java , bundle)
                return@setOnItemClickListener
            }
            var cbean: SubjectContentsModel = adapter.getItem(position) as SubjectContentsModel
            val btn_id = cbean.btn_id
            if(!"0".equals(catalogueId)){

                skipWebView(btn_id)

            }
        }
    }

    /**
     * Starts with one empty string; pullData clears the list before adding banner urls, so that
     * entry only exists before the first load.
     */
    private var bannerImageUrls:MutableList<String> =mutableListOf("")

    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
        // Light status bar text, with 0.2 as the bar alpha argument.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
    }

    override fun initBindingLayout() {
        super.initBindingLayout()
        // Inflates the layout and keeps the generated binding for the tvToOpen listener.
        binding = DataBindingUtil.setContentView(this , R.layout.activity_help_test_home)
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        context = this
        binding!!.tvToOpen.setOnClickListener{
            runActivity(context , HelpTestBuyActivity::class.java)
        }
        findViewById<ImageView>(R.id.btn_back).setOnClickListener{
            finish()
        }
        // Two columns per row for the subject grid.
        findViewById<RecyclerView>(R.id.rv_subject_info).layoutManager = GridLayoutManager(context,2)
        // Two decorations share the same colour and 1dp width and differ only in their first
        // argument.
        findViewById<RecyclerView>(R.id.rv_subject_info).addItemDecoration(
            DividerItemDecoration(0
                , ContextCompat.getColor(mContext, R.color.Decoration_color), Utils.dp2px(mContext, 1f),2))
        findViewById<RecyclerView>(R.id.rv_subject_info).addItemDecoration(
            DividerItemDecoration(1
                , ContextCompat.getColor(mContext, R.color.Decoration_color), Utils.dp2px(mContext, 1f),2))
        findViewById<RecyclerView>(R.id.rv_subject_info).adapter = subjectAdapter
        findViewById<RelativeLayout>(R.id.rl_contact_us).setOnClickListener{
          runActivity(mContext,MyContact_us::class.java)
        }
        // Initial handler requests content for "100" with no catalogue check; a successful
        // pullData replaces it with a checked version.
        findViewById<RelativeLayout>(R.id.btn_question).setOnClickListener{
            skipWebView("100")
        }
        // Both selection entries open the same screen, with type 0 here and type 1 for btn_buy.
        findViewById<BaseShapeTextView>(R.id.tv_kesshi).setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("type" , 0)
            runActivity(mContext, HelpTestAboutKeshiActivity::class.java , bundle)
        }

        findViewById<RelativeLayout>(R.id.btn_buy).setOnClickListener{
            var bundle = Bundle()
            bundle.putInt("type" , 1)
            runActivity(mContext, HelpTestAboutKeshiActivity::class.java , bundle)
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * Sends act and uid as a JSON string body; the response is read from the nested data.data
     * object.
     */
    private fun pullData() {

        var json = JSONObject()
        json.put("act", Urls.examstarchoice)
        json.put("uid", Utils.getUid())

        OkGoUtils.post(Urls.TestHelpStar, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                LogUtil.e("pullData", response)


                // All parsing and UI updates share one try. An exception at any step skips the
                // remaining steps, and fields already assigned keep their new values.
                try {

                    var jsonObj = JSONObject(response)
                    val dataObj = jsonObj.getJSONObject("data")
                    val dataObj1 = dataObj.getJSONObject("data").toString()

                    mTestHelpStarHomeModel = MoshiHelper.getInstance().convertObj(TestHelpStarHomeModel::class.java, dataObj1) as TestHelpStarHomeModel


                    // With no banners the view is hidden, but initBanner still runs with the now
                    // empty url list.
                    bannerImageUrls.clear()

                    if(mTestHelpStarHomeModel!!.banners.size <1){

                        findViewById<Banner>(R.id.new_home_banner).visibility = View.GONE
                    }else{

                    findViewById<Banner>(R.id.new_home_banner).visibility = View.VISIBLE
                    for (cbean in mTestHelpStarHomeModel!!.banners) {

                        bannerImageUrls.add(cbean.url)
                    }

                    } 
                   this@HelpTestActivity.initBanner()

                    findViewById<TextView>(R.id.tv_examer_name).text = mTestHelpStarHomeModel!!.user_info.name

                        // Avatar is center-cropped, then given 10 px rounded corners, with
                        // icon_headimg shown while loading and on error.
                        val options: RequestOptions = RequestOptions()
                            .placeholder(R.mipmap.icon_headimg)
                            .error(R.mipmap.icon_headimg)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(10)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(findViewById<CircleImageView>(R.id.help_head_img))
                            .load( mTestHelpStarHomeModel!!.user_info.icon)
                            .apply(options)
                            .into(findViewById<CircleImageView>(R.id.help_head_img))

                    // The subject name replaces the selection label only when a catalogue has been
                    // chosen (id not "0").
                    if(!mTestHelpStarHomeModel!!.subject_info.catalogue_id.equals("0")){

                        findViewById<BaseShapeTextView>(R.id.tv_kesshi).text = mTestHelpStarHomeModel!!.subject_info.name
                    }

                    // Keeps the previous mBtnQuestionId when the response's btn_id is empty.
                    if(!mTestHelpStarHomeModel!!.btn_id.equals("")){
                        mBtnQuestionId = mTestHelpStarHomeModel!!.btn_id
                    }
                    // Re-parses the response to take subject_info.contents as a raw JSON array,
                    // which a fresh Moshi adapter then decodes as a list of SubjectContentsModel.
                    var jsonObj1 = JSONObject(response)
                    val dataObj2 = jsonObj1.getJSONObject("data")
                    val dataObj3 = dataObj2.getJSONObject("data")
                    var subjectObj = dataObj3.getJSONObject("subject_info")
                    var subjectArr = subjectObj.getJSONArray("contents")

                    var moshi: Moshi = Moshi.Builder().build()

                    var jsonAdapter4: JsonAdapter<MutableList<SubjectContentsModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, SubjectContentsModel::class.java))

                    subjectContentList  = jsonAdapter4.fromJson(subjectArr.toString())


                    // fromJson returns a nullable list, and that value is passed as is to the
                    // adapter.
                    subjectAdapter.setNewInstance(subjectContentList)

                    // catalogueId is updated only after the grid is filled; until this line, grid
                    // taps still use the previous value.
                    catalogueId = mTestHelpStarHomeModel!!.subject_info.catalogue_id

                    // Replaces the unchecked initWidget handler so the question button follows the
                    // same "0" rule as the grid.
                    findViewById<RelativeLayout>(R.id.btn_question).setOnClickListener{
                        if(catalogueId == "0"){
                            UIToast.showMessage("请先选择科室")
                            var bundle = Bundle()
                            bundle.putInt("type" , 0)
                            runActivity(mContext, HelpTestAboutKeshiActivity::class.java , bundle)

                        }else{
                            skipWebView("100")

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                }

            }

            // Failures are only logged; the screen keeps whatever it showed before.
            override fun onError(response: Response<String>) {
                super.onError(response)
                LogUtil.e("error" , response.toString())

            }
        })
    }

    /**
     * Reconfigures the banner from scratch and restarts it; called after every successful
     * pullData.
     */
    private fun initBanner() {
            findViewById<Banner>(R.id.new_home_banner).setBannerStyle(1)
            findViewById<Banner>(R.id.new_home_banner).setImageLoader(object :ImageLoader(){
                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    val options: RequestOptions = RequestOptions()
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .transform(GlideRoundTransform(mContext, 4))
                    // Each slide is loaded by Glide with 4-unit rounded corners and img_default as
                    // placeholder and error image.
                    Glide.with(context).load(path).apply(options).into(imageView)
                }
            })

            // Rounded corners for the whole banner
            findViewById<Banner>(R.id.new_home_banner).outlineProvider = object :ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    // Corner radius is dp2px(5f); with density 3 that is 5 * 3 + 0.5 = 15.5.
                    outline.setRoundRect(0,0,view.width,view.height, dp2px(5f))
                }
            }
            // Without clipping, the outline would not cut the slide corners.
            findViewById<Banner>(R.id.new_home_banner).clipToOutline = true

            // The banner keeps a reference to this list, which pullData clears and refills before
            // each initBanner call.
            findViewById<Banner>(R.id.new_home_banner).setImages(bannerImageUrls)

            findViewById<Banner>(R.id.new_home_banner).setBannerAnimation(Transformer.DepthPage)
            findViewById<Banner>(R.id.new_home_banner).isAutoPlay(true)
            // Auto-plays with 2000 ms between slides.
            findViewById<Banner>(R.id.new_home_banner).setDelayTime(2000)
            findViewById<Banner>(R.id.new_home_banner).setIndicatorGravity(6)
            findViewById<Banner>(R.id.new_home_banner).start()

    }
    /**
     * Uses system display density and adds 0.5 but never truncates, so the result stays fractional
     * (2f at density 2 gives 4.5).
     */
    private fun dp2px(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Puts null for id when called before catalogueId is loaded.
     */
    private fun skipWebView(btnId : String){

           var json = JSONObject()
           json.put("act", Urls.examstarcontenturl)
           json.put("uid", Utils.getUid())
           json.put("btn_id", btnId)
           json.put("id", catalogueId)


           OkGoUtils.post(Urls.TestHelpStar, json.toString(), object : CommonStringLoadingCallback() {
               override fun onSuccess(response: String) {
                   LogUtil.e("pullData" , response)
                   // btn_id is stored on HelpTestBuyActivity before parsing, so it is set even
                   // when no url is found.
                   HelpTestBuyActivity.btn_id = btnId
                   val url: String
                   try {
                       var jsonObj1 = JSONObject(response)
                       val dataObj2 = jsonObj1.getJSONObject("data")
                       val dataObj3 = dataObj2.getJSONObject("data")
                       // getString throws when url is missing; the catch returns without opening
                       // any page.
                       url = dataObj3.getString("url").toString()
                   } catch (e: Exception) {
                       e.printStackTrace()
                       return
                   }


                   var intent:Intent = Intent(mContext, ActivityWebActivity::class.java)
                   intent.putExtra("url", url)
                   // Opens the url in ActivityWebActivity with hasAuth true.
                   intent.putExtra("hasAuth", true)
                   startActivity(intent)
               }
           })
       }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads everything when the activity is reused through a new intent, such as after a
        // catalogue selection.
        pullData()
    }
}
