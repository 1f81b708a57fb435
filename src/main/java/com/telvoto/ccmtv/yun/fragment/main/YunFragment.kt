/*
 * Builds a home tab that shows server-supplied feature tiles in two grids, an image carousel, a
 * role picker and a scan button. initWidget and onResume call checkRedDot, which posts
 * checkIsUnionHospital and stores isunion. When isunion is "1", getHomeFuncList fills both grids;
 * otherwise gpRoleList fills the role list and the top grid. Tile taps go to setFunctionClick,
 * which routes on the tile's url or icon, and banner taps look up mBanners by position. The
 * fragment fields isunion, mRoleList, mRoleStrList and mBanners are written by network callbacks
 * and read by click handlers.
 */
package com.telvoto.ccmtv.yun.fragment.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.PermissionDialog
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.model.RoleBean
import com.telvoto.baselibrary.model.YunMainBanner_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.FacePhotoUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.baselibrary.widget.layout.BaseRelativeLayout
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.old.activity.my.DividerItemDecoration
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.RotaryCareerActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.SingleStationExamActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.StudyScoreActivity
import com.telvoto.ccmtv.yun.old.utils.Base64utils
import com.telvoto.ccmtv.yun.yunfunction.Function_Search
import com.telvoto.ccmtv.yun.yunfunction.Personal_Center_Function_Editor
import com.telvoto.ccmtv.yun.yunfunction.Personal_Center_Function_Editor2
import com.telvoto.ccmtv.yun.yunfunction.YunFunctionActivity
import com.telvoto.cloudlibrary.activity.JiuJiangBigCase.JiuJiangBigCasesHomeActivity
import com.telvoto.cloudlibrary.activity.ProcessEvaluation.NewExaminerActivity
import com.telvoto.cloudlibrary.activity.bigcase.BigCaseActivity
import com.telvoto.cloudlibrary.activity.enterHos.EnterHospitalEducationActivity
import com.telvoto.cloudlibrary.activity.entrance_edu.LhlEntranceEducationActivity
import com.telvoto.cloudlibrary.activity.learningtask.LearningTaskActivity
import com.telvoto.cloudlibrary.activity.live_video.Live_videoActivity
import com.telvoto.cloudlibrary.activity.medical_examination.My_exams_LearningTaskActivity
import com.telvoto.cloudlibrary.activity.questionnaire_survey.SurveyQuestionnaireActivity
import com.telvoto.cloudlibrary.activity.record_book.AdmissionRecordbookListActivity
import com.telvoto.cloudlibrary.activity.training_management.Training_management
import com.telvoto.cloudlibrary.activity.training_management.Training_management2
import com.telvoto.cloudlibrary.activity.training_management.Training_management3
import com.telvoto.cloudlibrary.activity.video_train_exams.exams.Video_Exams_Home_Activity
import com.telvoto.cloudlibrary.activity.video_train_exams.train.VideoTrainHomeActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.yanzhenjie.permission.AndPermission
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class YunFragment : BaseFragment(), SimpleImmersionOwner {
    /**
     * Holds the isunion value from the last successful checkRedDot response and stays empty until
     * then; tile clicks pass it to setFunctionClick, where "1" picks
     * Personal_Center_Function_Editor2 for the "more" tile.
     */
    private var isunion: String = ""

    /**
     * Replaced on each non-empty banner response; banner click positions index straight into it,
     * so its order must match the picurl list handed to initBanner.
     */
    private var mBanners: MutableList<YunMainBanner_model> = mutableListOf()
    /**
     * Filled by gpRoleList together with mRoleStrList, which holds each role's name at the same
     * index, so a position picked in the popup maps back to the right RoleBean.
     */
    private val mRoleList = mutableListOf<RoleBean>()
    private val mRoleStrList = mutableListOf<String>()

    /**
     * Lazy, so the label array is copied from mRoleStrList once, on first use; later refills by
     * gpRoleList change mRoleList but not the labels already in the built popup.
     */
    val popupView: BasePopupView by lazy {
        XPopup.Builder(context).asCenterList(getString(R.string.label_my_fragment_7), mRoleStrList.toTypedArray()) { position, text ->
            if (mRoleList.size > 0) {
                val roleBean = mRoleList[position]
                val role_id = roleBean.role_id

                // Reloads the tiles for the chosen role: checkRedDot only forwards role_id to
                // gpRoleList, and only on the non-union path. The gp_type, id and name are then
                // saved so later requests and onResume use the new role.
                checkRedDot(role_id)
                requireView().findViewById<TextView>(R.id.tv_role).text = roleBean.name
                Utils.saveGp_type(roleBean.gp_type)
                Utils.saveUserRoleId(roleBean.role_id)
                Utils.saveUserRoleName(roleBean.name)
            }
        }
    }

    /**
     * dataScope serves the first load from initWidget and taskScope serves onResume; SupervisorJob
     * keeps a failure in one child from cancelling the other.
     */
    private val dataScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val taskScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Starts the role and tile check first, then wires the grids, dividers and click handlers on
     * the inflated layout.
     */
    override fun initWidget(root: View) {
        super.initWidget(root)
        initImmersionBar()

        dataScope.launch {
            var data = async {
                checkRedDot(Utils.getUserRoleId())
            }
            data.await()
        }

        // Both grids use four columns; the top grid is backed by search_lost_Adapter and the
        // plugin grid by system_Adapter.
        requireView().findViewById<RecyclerView>(R.id.cloud_housekeeper).layoutManager = GridLayoutManager(mContext, 4)
        requireView().findViewById<RecyclerView>(R.id.cloud_housekeeper).adapter = search_lost_Adapter
        requireView().findViewById<RecyclerView>(R.id.yun_recycler).layoutManager = GridLayoutManager(mContext, 4)
        requireView().findViewById<RecyclerView>(R.id.yun_recycler).adapter = system_Adapter



        // Adds white dividers of size 10 in both directions, but only to the plugin grid.
        requireView().findViewById<RecyclerView>(R.id.yun_recycler).addItemDecoration(DividerItemDecoration(
            LinearLayoutManager.HORIZONTAL, ContextCompat.getColor(mContext, R.color.white), 10))
        requireView().findViewById<RecyclerView>(R.id.yun_recycler).addItemDecoration(DividerItemDecoration(
            LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.white), 10))


        // Tapping the role label toggles the popup, so a second tap while it is showing closes it.
        requireView().findViewById<TextView>(R.id.tv_role).setOnClickListener {
            if (popupView.isShow) {
                popupView.dismiss()
            } else {
                popupView.show()
            }
        }
        requireView().findViewById<BaseRelativeLayout>(R.id.search).setOnClickListener {
            runActivity(mContext, Function_Search::class.java)
        }
        requireView().findViewById<ImageView>(R.id.scanning).setOnClickListener {
            // The scanner opens only when FastClickUtil.fastClick returns true, which filters out
            // repeated taps.
            if (FastClickUtil.fastClick()) {
                open_scan()
            }
        }
    }

    /**
     * Asks for the camera in two stages: BaseActivity's explanation dialog comes first, then
     * AndPermissionHelper's runtime request, and ScanActivity opens only when both succeed. The
     * cast means the host activity must be a BaseActivity, or a ClassCastException is thrown.
     */
    private fun open_scan() {
        (activity as BaseActivity).initPermissionDialog(Manifest.permission.CAMERA, "相机", "扫码",
            object : KkxPermissionCallback {

                override fun success() {
//                    跳转

                    AndPermissionHelper.getInstance()
                        .init(activity)
                        .permission(Manifest.permission.CAMERA)
                        .callback(object : PermissionWithOutFinishCallBack() {
                            override fun onSuccess() {
                                val intent = Intent(activity, ScanActivity::class.java)
                                //从首页跳转到扫码页面
                                intent.putExtra("defaultType", 0)
                                // Extras read by ScanActivity; defaultType 0 together with
                                // app_source "index" marks this entry as coming from the home tab.
                                intent.putExtra("app_source", "index")
                                startActivity(intent)
                            }
                        }).apply()
                }

                override fun fail() {
                    // When the explanation dialog is refused, the runtime request is never made;
                    // the user only sees a toast.
                    UIToast.showMessage("请允许相关权限")
                }
            })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_yun_main
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        // Uses dark status-bar icons on this tab; 0.2f is the status-bar alpha that ImmersionBar
        // applies where dark icons are not supported.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

    }

    /**
     * Top-grid adapter. Rows come from getHomeFuncList or gpRoleList, and a trailing "全部" tile is
     * appended in code.
     */
    val search_lost_Adapter: BaseQuickAdapter<Common_tools, BaseViewHolder> = object : BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_cloud_housekeeper) {
        override fun convert(helper: BaseViewHolder, item: Common_tools) {
            helper.setText(R.id._item_id, item.id)
            helper.setText(R.id._item_text, item.name)
            // The red dot shows only when is_show is exactly "1"; TextUtils.equals also treats a
            // null is_show as not equal, so the dot stays hidden.
            helper.setGone(R.id._item_id_dot2, !TextUtils.equals(item.is_show, "1"))
            // The appended "全部" tile has an empty icon_url, so it uses the local more2 image
            // instead of a Glide load.
            if (TextUtils.equals(item.name, "全部")) {
                helper.setImageResource(R.id._item_id_img, R.mipmap.more2)
            } else {
                Glide.with(context).load(item.icon_url).apply(getOptions(R.mipmap.img_default3, true)).into((helper.getView<View>(R.id._item_id_img) as ImageView))
            }
        }
    }.apply {
        // Each tap passes the isunion value current at tap time, so routing follows the latest
        // checkRedDot result.
        setOnItemClickListener { adapter, view, position ->
            val common_tools: Common_tools = adapter.data[position] as Common_tools
            setFunctionClick(mContext, common_tools, isunion)
        }
    }

    /**
     * Plugin-grid adapter, filled only on the union path from all_system; it has no red dot and no
     * appended tile.
     */
    val system_Adapter: BaseQuickAdapter<Common_tools, BaseViewHolder> = object : BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_cloud_housekeeper3) {
        override fun convert(helper: BaseViewHolder, item: Common_tools) {
            helper.setText(R.id._item_text, item.name)
            Glide.with(mContext).load(item.icon_url).apply(getOptions(R.mipmap.img_default3, R.mipmap.img_default3, false)).into((helper.getView<View>(R.id._item_id_img) as ImageView))
        }
    }.apply {
        setOnItemClickListener { adapter, view, position ->
            val common_tools = adapter.data[position] as Common_tools
            val title = common_tools.name

            val bundle = Bundle()
            bundle.putString("system_id", common_tools.id)
            bundle.putString("title", title)
            // Opens YunFunctionActivity with system_id and title when a uid is stored, and
            // LoginActivity otherwise.
            MainActivity2.runActivity(mContext, if (Utils.getUid().length > 0) YunFunctionActivity::class.java else LoginActivity::class.java, bundle)
        }
    }

    /**
     * The banner and the role/tile refresh run only when Utils.getIsdocexam() is true; the two
     * requests are started in parallel and awaited together.
     */
    override fun onResume() {
        super.onResume()
        val isdocexam = Utils.getIsdocexam()
        if (isdocexam) {

            taskScope.launch {
                val banner = async {
                    appIndexCarouselImagesList()
                }
                val redDot = async {
                    checkRedDot(Utils.getUserRoleId())
                }
                banner.await()
                redDot.await()

            }

        }

        // Uses mRoleList as it stands before the refresh returns; gpRoleList or getHomeFuncList
        // set this row again when their responses arrive.
        requireView().findViewById<LinearLayout>(R.id.ll_role).visibility = if (mRoleList.size > 0) View.VISIBLE else View.GONE
        // Runs on every resume, whether or not the refresh above ran.
        FacePhotoUtil.getInstance().checkPhoto()
    }

    /**
     * Posts getAppAdList with the uid and type "39" to Urls.CCMTVAPPTP, then reads the list from
     * the nested data.data array.
     */
    fun appIndexCarouselImagesList() {
        val url = Urls.CCMTVAPPTP

        val params = JSONObject()
        params.put("act", Urls.getAppAdList)
        params.put("uid", Utils.getUid())
        params.put("type", "39")

        OkGoUtils.post(url, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(body1: String) {
                // Returns early when the response arrives after the fragment's view is gone,
                // because requireView() would throw.
                if (view == null) return
                val data = JSONObject(body1).getJSONObject("data")
                val banners1 = data.getJSONArray("data")
                // An empty list hides the banner and leaves mBanners as it was.
                if (banners1.length() > 0) {
                    val moshi = Moshi.Builder().build()
                    // Moshi needs the parameterized type MutableList<YunMainBanner_model> to
                    // decode a generic list; a raw class token alone is not enough.
                    val listJsonAdapter = moshi.adapter<MutableList<YunMainBanner_model>>(Types.newParameterizedType(MutableList::class.java, YunMainBanner_model::class.java))
                    mBanners = listJsonAdapter.fromJson(banners1.toString()) as MutableList<YunMainBanner_model>
                    val bannerlist: MutableList<String> = mutableListOf()
                    // Collects picurl in list order so that carousel position i matches
                    // mBanners[i].
                    for (banner_model in mBanners) {
                        bannerlist.add(banner_model.picurl)
                    }
                    initBanner(requireView().findViewById(R.id.new_home_banner), bannerlist)
                    requireView().findViewById<Banner>(R.id.new_home_banner).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<Banner>(R.id.new_home_banner).visibility = View.GONE
                }
            }

            override fun onError(response: com.lzy.okgo.model.Response<String>) {
                super.onError(response)
                // Uses ?. because an error can arrive after the view has been destroyed.
                view?.findViewById<Banner>(R.id.new_home_banner)?.visibility = View.GONE
            }
        })
    }

    /**
     * Posts checkIsUnionHospital with only the uid; role_id is not sent and is only forwarded to
     * gpRoleList. The parsed data.data.isunion is stored before it picks the branch.
     */
    fun checkRedDot(role_id: String) {
        val url = Urls.CCMTVAPP_GpApi

        val params = JSONObject()
        params.put("act", Urls.checkIsUnionHospital)
        params.put("uid", Utils.getUid())
        OkGoUtils.post(url, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(body1: String) {
                if (view == null) return
                val jsonObject1 = JSONObject(body1)
                // org.json getters throw JSONException when data, the inner data or isunion is
                // missing.
                isunion = jsonObject1.getJSONObject("data").getJSONObject("data").getString("isunion")
                if (jsonObject1.getJSONObject("data").getJSONObject("data").getString("isunion") == "1") {
                    getHomeFuncList()
                } else {
                    gpRoleList(role_id)

                    // On the non-union path the plugin section is hidden, because only
                    // getHomeFuncList fills system_Adapter.
                    requireView().findViewById<LinearLayout>(R.id.xh_layout).visibility = View.GONE
                }
            }

            override fun onError(response: com.lzy.okgo.model.Response<String>) {
                super.onError(response)
                view?.findViewById<LinearLayout>(R.id.xh_layout)?.visibility = View.GONE
            }
        })

    }

    /**
     * Fills both grids on the union path: the title goes to xt_text, above_func goes to the top
     * grid and all_system goes to the plugin grid. It also hides the role row, because union users
     * get no role picker.
     */
    fun getHomeFuncList() {
        val url = Urls.CCMTVAPP_GpApi

        val params = JSONObject()
        params.put("act", Urls.getHomeFuncList)
        params.put("uid", Utils.getUid())
        OkGoUtils.post(url, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(body: String) {
                if (view == null) return
                val jsonObject: JSONObject = JSONObject(body).getJSONObject("data").getJSONObject("data")

                requireView().findViewById<TextView>(R.id.xt_text).text = jsonObject.getString("title")

                val above_func = jsonObject.getJSONArray("above_func")

                // Clears before adding so that repeated refreshes from onResume or a role change
                // do not duplicate tiles.
                search_lost_Adapter.data.clear()

                for (i in 0 until above_func.length()) {
                    val configDBean = above_func.getJSONObject(i)
                    val common_tools = Common_tools(configDBean, 2)
                    search_lost_Adapter.addData(common_tools)
                }

                // 系统插件
                var all_system = if (jsonObject.has("all_system")) jsonObject.getJSONArray("all_system") else JSONArray()

                system_Adapter.data.clear()

                for (i in 0 until all_system.length()) {
                    val configDBean = all_system.getJSONObject(i)
                    // The second Common_tools argument differs by source (2 for above_func, 4 for
                    // all_system, 5 in gpRoleList), so a tile is built the same way as its
                    // source's other rows.
                    val common_tools = Common_tools(configDBean, 4)
                    system_Adapter.addData(common_tools)
                }

                // The "全部" tile has an empty url and the icon "more", so setFunctionClick sends it
                // to the editor branch. It is always appended here, so the top grid has at least
                // one item and my_examination is always shown on this path.
                val common_tools = Common_tools()
                common_tools.id = ""
                common_tools.name = "全部"
                common_tools.is_show = "0"
                common_tools.icon = "more"
                common_tools.url = ""
                common_tools.icon_url = ""
                search_lost_Adapter.addData(common_tools)

                requireView().findViewById<LinearLayout>(R.id.xh_layout).visibility = if (system_Adapter.data.size < 1) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.my_examination).visibility = if (search_lost_Adapter.data.size < 1) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_role).visibility = View.GONE

                // addData already updates the adapter; these full refreshes also redraw after the
                // clear() calls made directly on data.
                system_Adapter.notifyDataSetChanged()
                search_lost_Adapter.notifyDataSetChanged()
            }

            override fun onError(response: com.lzy.okgo.model.Response<String>) {
                super.onError(response)
                view?.findViewById<LinearLayout>(R.id.xh_layout)?.visibility = View.GONE
            }
        })
    }

    /**
     * Loads roles and top-grid tiles for the non-union path. Sends the stored gp_type, the package
     * name as version and the given role_id, with "0" used when it is empty; for example, a first
     * launch with no saved role sends role_id "0".
     */
    fun gpRoleList(role_id: String) {
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.gpRoleList)
        params.put("uid", Utils.getUid())
        params.put("gp_type", Utils.getGp_type())
        params.put("new", "1")
        params.put("version", Utils.packageName())
        params.put("newEvaluation", 1)
        params.put("switch_role", "1")
        params.put("role_id", if (role_id.length > 0) role_id else "0")

        OkGoUtils.post(url, params.toString(), object : CommonStringCallback() {
            // Unlike the other callbacks this one has no view check, so each requireView() below
            // needs the fragment to still have its view.
            override fun onSuccess(body: String) {

                val jsonObject = JSONObject(body)
                if (jsonObject.getInt("code") == 200) {

                    val data = jsonObject.getJSONObject("data")

                    val jobNumber = data.getString("identity")

                    val real_name = data.getString("realname")

                    // identity and realname are saved whenever code is 200, before status is
                    // checked.
                    Utils.saveUserIdentity(jobNumber)
                    Utils.saveReal_name(real_name)

                    if (data.getInt("status") == 1) {

                        // Both role lists are cleared together to keep their indices aligned; a
                        // response without role_list leaves them empty and hides the role row.
                        mRoleList.clear()
                        mRoleStrList.clear()

                        if (data.has("role_list")) {
                            val role_list = data.getJSONArray("role_list")
                            for (i in 0 until role_list.length()) {
                                val roleBean = RoleBean.convert(role_list.getJSONObject(i))
                                mRoleList.add(roleBean)
                                mRoleStrList.add(roleBean.name)
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.ll_role).visibility = if (mRoleList.size > 0) View.VISIBLE else View.GONE
                        if (mRoleList.size > 0) {
                            // Seeds the saved role from the first entry only when no role name is
                            // stored, so an earlier choice is kept; gp_type is overwritten only
                            // when that role has a non-empty one.
                            if (TextUtils.isEmpty(Utils.getUserRoleName())) {
                                Utils.saveUserRoleId(mRoleList.get(0).role_id)
                                Utils.saveUserRoleName(mRoleList.get(0).name)
                                if (!TextUtils.isEmpty(mRoleList.get(0).gp_type)) {
                                    Utils.saveGp_type(mRoleList[0].gp_type)
                                }
                            }
                            requireView().findViewById<TextView>(R.id.tv_role).text = Utils.getUserRoleName()
                        }


                        // data.data must be present whenever status is 1, or getJSONArray throws.
                        val data2 = data.getJSONArray("data")
                        search_lost_Adapter.data.clear()
                        for (i in 0 until data2.length()) {
                            val jsonObject1 = data2.getJSONObject(i)
                            val common_tools = Common_tools(jsonObject1, 5)
                            search_lost_Adapter.addData(common_tools)
                        }
                        // Unlike getHomeFuncList, "全部" is appended only when the server returned
                        // at least one tile; with zero tiles the whole section is hidden.
                        if (search_lost_Adapter.data.size < 1) {
                            requireView().findViewById<LinearLayout>(R.id.my_examination).visibility = View.GONE
                        } else {
                            val common_tools = Common_tools()
                            common_tools.id = ""
                            common_tools.name = "全部"
                            common_tools.is_show = "0"
                            common_tools.icon = "more"
                            common_tools.url = ""
                            common_tools.icon_url = ""
                            search_lost_Adapter.addData(common_tools)
                            requireView().findViewById<LinearLayout>(R.id.my_examination).visibility = View.VISIBLE
                        }


                        search_lost_Adapter.notifyDataSetChanged()
                    } else {
                        // A status other than 1 hides the tile section and shows the server's
                        // errorMessage.
                        requireView().findViewById<LinearLayout>(R.id.my_examination).visibility = View.GONE

                        UIToast.showMessage(data.getString("errorMessage"))
                    }
                } else {
                    // A code other than 200 shows the top-level message and leaves all lists and
                    // views as they were.
                    UIToast.showMessage(jsonObject.getString("message"))
                }
            }
        })
    }


    /**
     * Routes a tapped tile in this order: a login check first, then web pages for tiles with a
     * url, then a dispatch on icon. For example, a tile with an empty url and the icon "exam"
     * opens My_exams_LearningTaskActivity with title, name and fid set to the tile's name and id.
     */
    fun setFunctionClick(mContext: Context, common_tools: Common_tools, isunion: String) {
        BaseActivity.fastClick()
        val bundle = Bundle()
        // Without a uid only the login screen opens and the tile is not remembered.
        if (Utils.getUid().length == 0) {
            MainActivity2.runActivity(mContext, LoginActivity::class.java, Bundle())
            return
        }
        if (common_tools.url.length > 0) {
            // Every url tile needs the location permission group first; without it,
            // locationPermission asks for it and opens the page itself once it is granted.
            if (!AndPermission.hasPermissions(this, PermissionConstants.Group.LOCATION)) {
                locationPermission(common_tools)
            } else {
                bundle.putString("title", common_tools.name)
                bundle.putString("url", common_tools.url)
                bundle.putString("is_pro", "1")
                MainActivity2.runActivity(mContext, ActivityWebActivity::class.java, bundle)
            }
        } else {
            // title, name and fid are set for every icon branch; branches add their own extras on
            // top.
            bundle.putString("title", common_tools.name)
            bundle.putString("name", common_tools.name)
            bundle.putString("fid", common_tools.id)


            // An icon that no branch matches opens nothing.
            when (common_tools.icon) {
                "more" -> {
                    bundle.putString("Str_truename", Utils.getReal_name())

                    bundle.putString("fid", common_tools.id)
                    bundle.putString("name", common_tools.name)

                    // isunion "1" opens Personal_Center_Function_Editor2; any other value,
                    // including empty before checkRedDot returns, opens
                    // Personal_Center_Function_Editor.
                    if (isunion == "1") {
                        MainActivity2.runActivity(mContext, Personal_Center_Function_Editor2::class.java, bundle)
                    } else {
                        MainActivity2.runActivity(mContext, Personal_Center_Function_Editor::class.java, bundle)
                    }
                }

                "notice" -> {
                    MainActivity2.runActivity(mContext, NewMessageActivity::class.java, bundle)
                }

                "activities" -> {
                    MainActivity2.runActivity(mContext, Training_management::class.java, bundle)
                }

                "my_activities" -> {
                    MainActivity2.runActivity(mContext, Training_management2::class.java, bundle)
                }

                "exam" -> {
                    MainActivity2.runActivity(mContext, My_exams_LearningTaskActivity::class.java, bundle)
                }

                "career" -> {
                    MainActivity2.runActivity(mContext, RotaryCareerActivity::class.java, bundle)
                }

                "tealist" -> {
                    MainActivity2.runActivity(mContext, Training_management3::class.java, bundle)
                }

                "big_case_jtcm" -> {
                    // The "type" extra, "1" here and "2" in the _ad branch, is the only thing that
                    // tells JiuJiangBigCasesHomeActivity which entry opened it.
                    bundle.putString("type", "1")
                    MainActivity2.runActivity(mContext, JiuJiangBigCasesHomeActivity::class.java, bundle)
                }

                "big_case_jtcm_ad" -> {
                    bundle.putString("type", "2")
                    MainActivity2.runActivity(mContext, JiuJiangBigCasesHomeActivity::class.java, bundle)
                }

                "ryedu" -> {
                    bundle.putString("aid", common_tools.url)

                    MainActivity2.runActivity(mContext, EnterHospitalEducationActivity::class.java, bundle)
                }

                "rkedu" -> {
                    MainActivity2.runActivity(mContext, LhlEntranceEducationActivity::class.java, bundle)
                }

                "into_hos_case_jtcm" -> {
                    // Both into_hos_case variants open the same activity with the same kind of
                    // bundle, differing only in the tile's own name and id.
                    MainActivity2.runActivity(mContext, AdmissionRecordbookListActivity::class.java, bundle)
                }

                "into_hos_case_jtcm_ad" -> {
                    MainActivity2.runActivity(mContext, AdmissionRecordbookListActivity::class.java, bundle)
                }

                "activities_credit" -> {
                    MainActivity2.runActivity(mContext, StudyScoreActivity::class.java, bundle)
                }

                "stageExam" -> {
                    // SingleStationExamActivity is shared with the "osce" branch; the "icon" extra
                    // tells the two entries apart.
                    bundle.putString("icon", "stageExam")

                    MainActivity2.runActivity(mContext, SingleStationExamActivity::class.java, bundle)
                }

                "rkedu_new" -> {
                    if (common_tools.icon.equals("rkedu_new")) {
                    }
                }

                "quesnaire" -> {
                    MainActivity2.runActivity(mContext, SurveyQuestionnaireActivity::class.java, bundle)
                }

                "tea_train_cert" -> {
                    // Opens the web activity without a url extra; the page gets aid, and is_close,
                    // is_share and is_amin are all set to "0".
                    bundle.putString("is_close", "0")
                    bundle.putString("is_share", "0")
                    bundle.putString("is_amin", "0")
                    bundle.putString("aid", common_tools.url)
                    MainActivity2.runActivity(mContext, ActivityWebActivity::class.java, bundle)
                }

                "skill_exam" -> {// 实践站操作考核
                    MainActivity2.runActivity(mContext, Video_Exams_Home_Activity::class.java, bundle)
                }

                "skill_train" -> {// 实践站操作培训
                    MainActivity2.runActivity(mContext, VideoTrainHomeActivity::class.java, bundle)
                }

                "video_exam" -> {// 实践站视频考核
                    MainActivity2.runActivity(mContext, Live_videoActivity::class.java, bundle)
                }

                "task" -> {// 学习任务
                    MainActivity2.runActivity(mContext, LearningTaskActivity::class.java, bundle)
                }

                "big_case" -> {// 列表
                    MainActivity2.runActivity(mContext, BigCaseActivity::class.java, bundle)
                }

                "osce" -> {// 单站考核
                    bundle.putString("icon", "osce")

                    MainActivity2.runActivity(mContext, SingleStationExamActivity::class.java, bundle)
                }

                "ckexaminer" -> {// 查看考官
                    MainActivity2.runActivity(mContext, NewExaminerActivity::class.java, bundle)
                }
            }
        }
    }


    /**
     * Sets up the carousel and starts it: images load through Glide with a placeholder and a
     * rounded transform of 4, pages switch with a DepthPage animation every 2000 ms, and clicks
     * route on urlflg. start() must come after every other setter.
     */
    fun initBanner(banner: Banner, images: MutableList<String>) {
        banner.setBannerStyle(1)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                //Glide 加载图片简单用法
                val mOptions = RequestOptions().placeholder(R.mipmap.img_default).error(R.mipmap.img_default).transform(GlideRoundTransform(activity, 4))
                // path is each entry of the images list given to setImages, here a picurl string.
                Glide.with(context).load(path).apply(mOptions).into(imageView)
            }
        })
        //设置图片集合
        banner.setImages(images)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(2000)
        //设置点击事件

        banner.setOnBannerListener {
            // it is the clicked page position; it indexes mBanners, which
            // appIndexCarouselImagesList filled in the same order as the images.
            val urlflg = mBanners[it].urlflg
            val linkurl = mBanners[it].linkurl
            val id = mBanners[it].id
            val title = mBanners[it].title

            // A banner with an empty urlflg does nothing on click.
            if (urlflg != "") {
                var intent: Intent? = null
                when (urlflg) {
                    "1" -> {//普通链接
                        intent = Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", linkurl)
                    }
                    "2" -> {//会议链接
                        intent = Intent(activity, ConferenceDetailActivity::class.java)
                            .putExtra("conferenceId", id)
                    }
                    "0" -> {//邀请
                        // Flags "0", "888" and "999" need a logged-in user; without a uid the
                        // login screen opens instead and the banner target is dropped.
                        if (Utils.getUid() == "") {
                            requireActivity().startActivity(Intent(context, LoginActivity::class.java).putExtra("source", "")) //source 的值代表从哪个页面传过来的
                            return@setOnBannerListener
                        }
                        intent = Intent(activity, NewInvitationFriend::class.java).putExtra("type", "home")
                    }
                    "888", "999" -> {
                        if (Utils.getUid() == "") {

                            requireActivity().startActivity(Intent(context, LoginActivity::class.java).putExtra("source", "")) //source 的值代表从哪个页面传过来的
                            return@setOnBannerListener
                        }
                        intent = Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                        // For "888" the uid is passed through Base64utils.getBase64 twice before
                        // being appended as ?uid=; for "999" the raw uid is appended.
                        if (urlflg.equals("888")) {
                            val base64 = Base64utils.getBase64(Utils.getUid())
                            intent.putExtra("url", linkurl + "?uid=" + Base64utils.getBase64(base64))
                        } else {
                            intent.putExtra("url", linkurl + "?uid=" + Utils.getUid())
                        }
                    }

                    else -> {
                        // Any other non-empty flag opens linkurl as a plain web page.
                        intent = Intent(activity, ActivityWebActivity::class.java)
                            .putExtra("title", title)
                            .putExtra("url", linkurl)
                    }
                }

                // The page opens only when FastClickUtil.fastClick returns true; every intent
                // built here gets course "1" first.
                if (FastClickUtil.fastClick()) {
                    if (intent != null) {
                        intent.putExtra("course", "1")
                    }
                    startActivity(intent)
                }
            }
        }
        // Sets the indicator position with gravity code 6; like the other setters it must be
        // called before start().
        banner.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    /**
     * Shows PermissionDialog's explanation, then requests the location group; on success it opens
     * the tile's url with is_H5LOCATION true. Nothing happens when the request is denied. mContext
     * must be an Activity for the cast to succeed.
     */
    private fun locationPermission(common_tools: Common_tools) {
        object : PermissionDialog(mContext, "位置权限", "考勤签到") {
            override fun onViewClick() {
                dismiss()
                AndPermissionHelper.getInstance().init(this@YunFragment.mContext as Activity)
                    .permission(PermissionConstants.Group.LOCATION)
                    .callback(object : PermissionWithOutFinishCallBack() {
                        override fun onSuccess() {
                            val bundle = Bundle()
                            bundle.putString("title", common_tools.name)
                            bundle.putString("url", common_tools.url)
                            bundle.putString("is_pro", "1")
                            bundle.putBoolean("is_H5LOCATION", true)
                            MainActivity2.runActivity(this@YunFragment.mContext, ActivityWebActivity::class.java, bundle)
                        }
                    }).apply()
            }
        }.show()
    }

}
