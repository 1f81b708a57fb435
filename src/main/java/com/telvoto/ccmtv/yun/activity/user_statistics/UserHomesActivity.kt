/*
 * Shows a profile home page for the signed-in user, another user or an expert, depending on the
 * mode read from the launch bundle. initArgs fixes the mode and profile id. initWidget picks one
 * of two header layouts and wires the buttons. pullData posts a request, parses the nested
 * response into UserHomeModel, fills the header through updateUI and then builds the three content
 * tabs. The follow flag is shared by the first load, queryIsFollow and notifyHeadUI. notifyHeadUI
 * is run by a receiver that is registered in initBefore and unregistered in onDestroy, and it
 * repaints the header without rebuilding the tabs.
 */
package com.telvoto.ccmtv.yun.activity.user_statistics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.kotlinExtension.share
import com.telvoto.baselibrary.model.Shareinfo
import com.telvoto.baselibrary.model.UserHomeModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.loadCircleImage
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.HeadLargeImgActivity
import com.telvoto.ccmtv.yun.activity.follow.MyFollowActivity
import com.telvoto.ccmtv.yun.activity.message.New_message
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadListActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.javabean.TabEntity
import com.telvoto.ccmtv.yun.activity.workmate.MyFansActivity
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyDocumentFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyExcellentCourseFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyVideosFragment
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_user_homes.*
import org.json.JSONObject

class UserHomesActivity : BaseActivity() {
  /**
   * Id of the profile being shown; without ID_KEY it is the signed-in user's own id, and the
   * request sends it as auid or aid depending on from.
   */
  private var uid: String = ""
  /**
   * Only "1" together with FROM_USER makes updateUI open the share sheet on its own once the
   * profile has loaded.
   */
  private var show_share = "0"

  /**
   * Order must match the fragments added in initTab, because a tab position indexes mFragmentList
   * directly.
   */
  private val titles = arrayOf("我的视频", "我的文档", "精品课程")
  private val mFragmentList = mutableListOf<Fragment>()

  /**
   * mutableListOf yields an ArrayList on the JVM, which is what lets initTab cast this list for
   * setTabData.
   */
  private val tabList = mutableListOf<CustomTabEntity>()

  /**
   * Last parsed profile, null until the first response; the private-message and avatar-preview
   * handlers read it.
   */
  private var userHomeModel: UserHomeModel? = null

  /**
   * Filled from the response's share block; while it is null, a tap on ll_share does nothing.
   */
  private var shareInfo: Shareinfo? = null

  /**
   * Bundle keys, plus the three values FROM_KEY may hold; any other value matches none of the
   * checks that test for FROM_EXPERT or FROM_OTHER.
   */
  companion object {
    const val ID_KEY = "ID_KEY"
    const val FROM_KEY = "FROM_KEY"
    const val SHOW_SHARE = "SHOW_SHARE"
    const val FROM_USER = "FROM_USER"
    const val FROM_EXPERT = "FROM_EXPERT"
    const val FROM_OTHER = "FROM_OTHER"
  }

  private var from: String = FROM_USER
  /**
   * "1" paints the button as followed; any other value, including "" when the response lacks the
   * field, paints the follow style.
   */
  private var follow: String = "1"

  fun getUidOrAid(): String {
    return uid
  }

  override fun initArgs(bundle: Bundle): Boolean {
    // initWidget, pullData and every click handler branch on from; a missing key falls back to
    // FROM_USER, the own-profile mode.
    from = bundle.getString(FROM_KEY) ?: FROM_USER
    // A key that is present but holds null becomes the text "null" through toString.
    uid = if (bundle.containsKey(ID_KEY)) bundle.getString(ID_KEY).toString() else Utils.getUid()
    show_share=if (bundle.containsKey(SHOW_SHARE)) bundle.getString(SHOW_SHARE).toString() else "0"
    return super.initArgs(bundle)
  }

  //toolbar设置
  override fun initBefore() {
    super.initBefore()
    // The base title bar is hidden and homeTitleBar from the layout takes over the back action.
    hideTitleBar()
    homeTitleBar.setLeftImageResource(R.mipmap.ic_user_home_back)
    homeTitleBar.setLeftClickListener { onBackPressed() }
    initEvent()
  }

  private var mReceiver: MyReceiver?=null

  /**
   * The receiver stays registered until onDestroy, so broadcasts reach this screen even while it
   * is paused.
   */
  private fun initEvent() {
    mReceiver=MyReceiver()
    val filter = IntentFilter()
    filter.addAction(ActionEnum.NOTIFY_USERHOME_UI.action)
    registerReceiver(mReceiver, filter)
  }

  override fun onResume() {
    super.onResume()

    // The own avatar comes from the locally stored icon each time the screen resumes; the other
    // modes take the icon from the response in updateUI instead.
    if(from== FROM_USER){
       iv_portview.loadCircleImage(Utils.getUserIcon(),R.mipmap.img_default2)
    }
  }

  //控件设置
  override fun initWidget() {
    super.initWidget()
    // Experts and users have separate header views, so only the matching set is shown and filled
    // later.
    if (from == FROM_EXPERT) {
      fl_title.setBackgroundColor(Color.parseColor("#eaf2fc"))
      ll_expert_header.visibility = View.VISIBLE
      ll_user_header.visibility = View.GONE

    }else{
      fl_title.setBackgroundColor(Color.parseColor("#f2f7fd"))
      ll_expert_header.visibility = View.GONE
      ll_user_header.visibility = View.VISIBLE

      // On the own page the two buttons lead to UploadListActivity and OneUploadAddAuthorActivity;
      // on other pages they send a message and handle following.
      if(from==FROM_USER){
        tv_file_manager.visibility=View.VISIBLE
        tv_file_manager.text="稿件管理"
        tv_edit.text="编辑资料"
      }else{
        tv_file_manager.visibility=View.VISIBLE
        tv_file_manager.text="私信"
        tv_edit.text="关注"
      }
    }
    initListener()
  }

  private fun initListener() {
    tv_edit.setOnClickListener {

      if (from == FROM_USER) {
          runActivity(mContext, OneUploadAddAuthorActivity::class.java,Bundle().also {
            it.putString("type","")
          })
      } else {
        // The state returned by the attention request replaces follow and repaints this button.
        queryIsFollow(uid)
      }
    }

    tv_file_manager.setOnClickListener {
      if (from == FROM_USER) {
        runActivity(mContext, UploadListActivity::class.java)
      } else {
        runActivity(mContext, New_message::class.java, Bundle().also {
          // ?: falls back only on null, so an empty truename is passed as is, unlike updateUI,
          // which also skips empty names.
          it.putString("username",userHomeModel?.userinfo?.truename ?: userHomeModel?.userinfo?.username)
          it.putString("uid",userHomeModel?.userinfo?.uid)
        })
      }

    }

    ll_share.setOnClickListener {
      shareInfo?.let{
        // shareSuccess reports the share only when the callback reports success.
        share(title = it.title, picurl = it.picurl, content = it.description, linkurl = it.linkurl
          )
             { isSuccess -> if (isSuccess) shareSuccess(it.title, it.linkurl) }
      }
    }

    ll_attention_count.setOnClickListener {
      // Fan and follow lists open only on the own page; in the other two modes the tap is ignored.
      if(from== FROM_OTHER||from== FROM_EXPERT) return@setOnClickListener
      runActivity(mContext, MyFollowActivity::class.java, Bundle().apply { putString("Str_username", Utils.getAccount()) })
    }
    ll_fans_count.setOnClickListener {
      if(from== FROM_OTHER||from== FROM_EXPERT) return@setOnClickListener
      runActivity(mContext, MyFansActivity::class.java)
    }
    iv_portview.setOnClickListener {
        // The own avatar opens the large-image screen. Other profiles, or the own page with no
        // stored uid, open a read-only gallery with the icon from the response, whose path is null
        // before the data arrives.
        if (Utils.getUid().isNotEmpty()&&from== FROM_USER) {
          runActivity(mContext, HeadLargeImgActivity::class.java, Bundle().also {
            it.putString("images", Utils.getUserIcon())
          })
        } else {
            var mAlbumFiles =  arrayListOf<AlbumFile>()
          val albumFile=  AlbumFile().also {
            it.path= userHomeModel?.userinfo?.icon
          }
          mAlbumFiles.add(albumFile)
            Album.galleryAlbum(mContext)
              .checkedList(mAlbumFiles)
              .currentPosition(0)
              .checkable(false)
              .widget(
                Widget.newDarkBuilder(mContext)
                  .title("预览")
                  .build()
              )
              .start()
        }

    }

    // When collapsed, the text returns to a two-line clamp with a trailing ellipsis.
    ex_tv_hospital_name.setOnExpandStateChangeListener { textView, isExpanded ->
      if (!isExpanded) {
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
      }
    }

    tv_hospital_name.setOnExpandStateChangeListener { textView, isExpanded ->
      if (!isExpanded) {
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
      }
    }

  }

  /**
   * Appends to mFragmentList and tabList without clearing them; only pullData calls it, and
   * notifyHeadUI leaves the tabs as they are.
   */
  private fun initTab() {
    // Each fragment gets a type code ("1", "3" or "4") and the current mode.
    mFragmentList.add(MyVideosFragment.newInstance("1", from))
    mFragmentList.add(MyDocumentFragment.newInstance("3", from))
    mFragmentList.add(MyExcellentCourseFragment.newInstance("4", from))
    for (i in titles.indices) {
      tabList.add(TabEntity(titles[i], 0, 0))
    }
    mHomeTabLayout.setTabData(tabList as ArrayList<CustomTabEntity>)
    mHomeTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
      override fun onTabSelect(position: Int) {
        // replace keeps a single fragment in mContainer; reselecting a tab does nothing.
        supportFragmentManager.beginTransaction().replace(R.id.mContainer, mFragmentList[position]).commit()
      }

      override fun onTabReselect(position: Int) {}
    })
    supportFragmentManager.beginTransaction().replace(R.id.mContainer, mFragmentList[0]).commit()
  }

  //初始化数据
  override fun initData() {
    super.initData()
    pullData()
  }

  override fun getContentLayoutId(): Int {
    return R.layout.activity_user_homes
  }

  /**
   * Sends act and the signed-in uid, plus auid for FROM_OTHER or aid for FROM_EXPERT; FROM_USER
   * sends neither extra key.
   */
  private fun pullData() {

    val jsonObject = JSONObject()
    jsonObject.put("act", Urls.getexperthomepage)
    jsonObject.put("uid",Utils.getUid())
    if(from== FROM_OTHER){
      jsonObject.put("auid", uid)
    }else if(from== FROM_EXPERT){
      jsonObject.put("aid",uid)
    }

    OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringLoadingCallback() {
      override fun onSuccess(result: String) {

        val rootJsonObject = JSONObject(result)
        // org.json getJSONObject throws when a level is missing, so updateUI and initTab are then
        // not reached.
        val data = rootJsonObject.getJSONObject("data")
        val dataJsonObject = data.getJSONObject("data")
        // follow is read here and kept current by queryIsFollow. notifyHeadUI reuses this value when it repaints the
        // follow button.
        follow=
          if (dataJsonObject.has("follow")) dataJsonObject.getString("follow") else ""

        // Moshi converts the inner object; the follow field is read from the raw JSON before this
        // step.
        userHomeModel = MoshiHelper.getInstance().convertObj(UserHomeModel::class.java, dataJsonObject.toString())
        updateUI(userHomeModel)

        //tab
        initTab()
      }
    })
  }

  /**
   * A null model or a null userinfo leaves the header unchanged.
   */
  private fun updateUI(userHomeModel: UserHomeModel?) {
    userHomeModel?.let {
        it.userinfo?.let {
          tv_fens_count.text = it.fanscount
          tv_attention_count.text = it.attentioncount
          // On the own page the avatar is left to onResume.
          if (from != FROM_USER) {
            iv_portview.loadCircleImage(it.icon, R.mipmap.img_default2)
          }
          if (from == FROM_EXPERT) {
            ex_iv_portview.loadCircleImage(it.icon, R.mipmap.img_default2)
            ex_tv_hospital_name.text = it.introduction
            // An empty or null truename falls back to username; for example, truename "" with
            // username "abc" shows "abc".
            ex_tv_username.text = if(it.truename.isNullOrEmpty()) it.username else it.truename
            ex_tv_professional_title.text = it.my_694
            // Kotlin string concatenation writes a null hospitalname or keshi as the text "null".
            ex_tv_ks.text=it.hospitalname+" "+it.keshi
          } else {
            tv_hospital_name.text = it.introduction
            tv_username.text = if(it.truename.isNullOrEmpty()) it.username else it.truename
            tv_professional_title.text = it.my_694
            tv_ks.text=it.hospitalname+" "+it.keshi
          }

          // Only FROM_OTHER restyles tv_edit: on the own page it is the edit button, and in expert
          // mode its header is hidden.
          if (from==FROM_OTHER) {
            if (follow == "1") {
              tv_edit.text="已关注"
              tv_edit.setTextColor(Color.parseColor("#999999"))
              tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_gray))
            } else {
              tv_edit.text="关注"
              tv_edit.setTextColor(Color.parseColor("#3798F9"))
              tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_white))
            }
          }
        }

        // shareInfo is kept even when show is not "1", so the automatic share below can still use
        // it.
        it.share?.let {
          ll_share.visibility = if(it.show=="1")  View.VISIBLE else View.GONE
          shareInfo=it
        }


        // Only pullData calls updateUI, so with show_share "1" the sheet opens after each
        // successful load.
        if(show_share=="1"&& from== FROM_USER){
          shareInfo?.let {
            share(title = it.title, picurl = it.picurl, content = it.description, linkurl = it.linkurl
            )
            { isSuccess -> if (isSuccess) shareSuccess(it.title, it.linkurl) }
          }
        }
    }
  }

  /**
   * Posts to CCMTVAPP with act attention for hisuid, then stores the returned data string in
   * follow and styles the button from it, whatever the mode.
   */
  fun queryIsFollow(hisuid: String) {

    val jsonObject = JSONObject()
    jsonObject.put("uid", Utils.getUid())
    jsonObject.put("auid", hisuid)
    jsonObject.put("act", Urls.attention)
    OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
      override fun onSuccess(result: String) {
        val rootObject = JSONObject(result)
        follow = rootObject.getString("data")
        if (rootObject.getString("data") == "1") {
          tv_edit.text="已关注"
          tv_edit.setTextColor(Color.parseColor("#999999"))
          tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_gray))
        } else {
          tv_edit.text="关注"
          tv_edit.setTextColor(Color.parseColor("#3798F9"))
          tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_white))
        }
      }
    })
  }

  /**
   * Reports a finished share; the response is ignored.
   */
  internal fun shareSuccess(title: String?, link: String?) {
    val jsonObject = JSONObject()
    jsonObject.put("uid", Utils.getUid())
    jsonObject.put("act", Urls.getshareprocessing)
    jsonObject.put("title", title)
    jsonObject.put("link", link)
    OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringCallback() {
      override fun onSuccess(result: String) {

      }
    })
  }

  //接收广播
  inner class MyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      notifyHeadUI()
    }
  }

  /**
   * Builds the same request as pullData but repaints only the counts, names and avatar; the share
   * block, the tabs and the follow field are left alone, and the button is styled from the follow
   * value already stored.
   */
  private fun notifyHeadUI() {

    val jsonObject = JSONObject()
    jsonObject.put("act", Urls.getexperthomepage)
    jsonObject.put("uid",Utils.getUid())
    if(from== FROM_OTHER){
      jsonObject.put("auid", uid)
    }else if(from== FROM_EXPERT){
      jsonObject.put("aid",uid)
    }

    OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringLoadingCallback() {
      override fun onSuccess(result: String) {

        val rootJsonObject = JSONObject(result)
        val data = rootJsonObject.getJSONObject("data")
        val dataJsonObject = data.getJSONObject("data")

        userHomeModel = MoshiHelper.getInstance().convertObj(UserHomeModel::class.java, dataJsonObject.toString())

        userHomeModel?.let {

          it.userinfo?.let {
            tv_fens_count.text = it.fanscount
            tv_attention_count.text = it.attentioncount
            if (from != FROM_USER) {
              iv_portview.loadCircleImage(it.icon, R.mipmap.img_default2)
            }
            if (from == FROM_EXPERT) {
              ex_iv_portview.loadCircleImage(it.icon, R.mipmap.img_default2)
              ex_tv_hospital_name.text = it.introduction
              ex_tv_username.text = if(it.truename.isNullOrEmpty()) it.username else it.truename
              ex_tv_professional_title.text = it.my_694
              ex_tv_ks.text=it.hospitalname+" "+it.keshi
            } else {
              tv_hospital_name.text = it.introduction
              tv_username.text = if(it.truename.isNullOrEmpty()) it.username else it.truename
              tv_professional_title.text = it.my_694
              tv_ks.text=it.hospitalname+" "+it.keshi
            }

            if (from==FROM_OTHER) {
              if (follow == "1") {
                tv_edit.text="已关注"
                tv_edit.setTextColor(Color.parseColor("#999999"))
                tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_gray))
              } else {
                tv_edit.text="关注"
                tv_edit.setTextColor(Color.parseColor("#3798F9"))
                tv_edit.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_white))
              }
            }
          }

        }
      }
    })
  }

  /**
   * mReceiver is set only by initEvent; the null check covers the case where it never ran.
   */
  override fun onDestroy() {
    super.onDestroy()
    if(mReceiver!=null) unregisterReceiver(mReceiver)
  }
}
