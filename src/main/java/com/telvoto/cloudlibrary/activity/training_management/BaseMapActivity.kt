/*
 * An Android map screen where the user fixes one location and either posts it with a range to the
 * server or hands it back to the calling screen. Continuous location fixes from the location
 * client fill the address, longitude and latitude views until setMarker marks a place as picked. A
 * place can be picked by typing in a search dialog (async input tips fill a shared adapter, and
 * tapping a tip calls setMarker) or by choosing from the Address_List screen (onActivityResult
 * calls setMarker). The is_save_icon and title values read in initArgs decide, in initWidget and
 * the submit handler, which widgets show and what submit does. Lifecycle callbacks forward to
 * mapView and the location client.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.MyProgressBarDialogTools
import com.telvoto.baselibrary.model.PoiOverlay
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_base_map.*

import org.json.JSONObject

/**
 * Acts as its own listener for text changes in the search dialog, input-tip results and POI search
 * results.
 */
class BaseMapActivity : BaseActivity(), TextWatcher, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    /**
     * Null until showCustomDialogView inflates the dialog, so onGetInputtips checks it before
     * attaching the adapter.
     */
    private var search_list: RecyclerView? = null

    //地图Activity 是否需要图标 默认1 要 0不要
    var is_save_icon: String = "1"

    /**
     * Assigned before super.onCreate runs, so it is set by the time initWidget passes it to
     * mapView.onCreate.
     */
    var instanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        this.instanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun initArgs(bundle: Bundle): Boolean {
        // Missing keys fall back to "1" and an empty title. Only "0" hides the search button and
        // range field, but submit posts only for exactly "1", so a value like "2" shows both
        // widgets yet returns the result like "0".
        is_save_icon = bundle.getString("is_save_icon", "1")
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_base_map

    var title:String = ""

    override fun initWidget() {
        super.initWidget()

        titleBar.setTitle(title)

        searchButton.visibility = if (is_save_icon == "0") View.GONE else View.VISIBLE

        et_fan_layout.visibility = if (is_save_icon == "0") View.GONE else View.VISIBLE

        initLocation()
        // The map view gets its onCreate before its map is fetched, and initMap dereferences aMap
        // with !!, so it must run after this assignment.
        mapView.onCreate(instanceState)
        if (aMap == null) {
            aMap = mapView.map
        }
        initMap()

        keyWord.setOnClickListener {
            showCustomDialogView()
        }

        searchButton.setOnClickListener {
            // Request code 1 matches the check in onActivityResult, which also needs result code 2
            // from that screen.
            startActivityForResult(Intent(this, Address_List::class.java), 1)
        }
        tv_cancle.setOnClickListener {
            finish()
        }
        tv_submit.setOnClickListener {
            if (is_save_icon == "1") {
                // The range text is required only when posting to the server; a blank or
                // whitespace-only value shows a toast and sends nothing.
                if (et_fan.text.toString().trim() == "") {
                    UIToast.showMessage(R.string.label_training_139)
                } else {
                    activitiesAddLocation()
                }
            } else {
                // Values go back as the trimmed view texts, so lng and lat are strings such as
                // "121.47", not doubles, under result code 1.
                var intent = Intent()
                intent.putExtra("address", tv_address.text.toString().trim())
                intent.putExtra("lng", tv_jing.text.toString().trim())
                intent.putExtra("lat", tv_wei.text.toString().trim())
                setResult(1, intent)
                finish()
            }
        }
    }

    //POI检索
    var currentPage = 0//当前页面，从0开始计数
        private set
    var query: PoiSearch.Query? = null//Poi查询条件类
        private set
    var poiResult: PoiResult? = null // poi返回的结果
    var poiSearch: PoiSearch? = null
        private set

    var aMap: AMap? = null
    override fun onPause() {
        // Each lifecycle callback is forwarded to mapView, as the map view needs.
        mapView!!.onPause()
        super.onPause()
    }

    /**
     * Location updates stop here and restart in onRestart when the screen comes back.
     */
    override fun onStop() {
        super.onStop()
        // Updates stop here and start again in onRestart when the activity comes back.
        this!!.mLocationClient!!.stopLocation()//停止定位
    }

    override fun onRestart() {
        super.onRestart()
        // The safe call skips the restart if the client was never built.
        mLocationClient?.startLocation()
    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onDestroy() {
        mapView!!.onDestroy()
        // Destroys the location client together with the map view.
        this!!.mLocationClient!!.onDestroy()//销毁定位客户端。
        super.onDestroy()
    }

    var mLocationClient: AMapLocationClient? = null//定位发起端
    var mLocationOption: AMapLocationClientOption? = null//定位参数
    var du_wei: Double = 0.0
    var du_jing: Double = 0.0
    var address:String = ""
    /**
     * Once true, later fixes still refresh address, du_wei, du_jing and city but no longer
     * overwrite the three views, so a picked place stays on screen.
     */
    private var placePicked = false

    /**
     * 定位监听
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            // Error code 0 is success; any other code is only logged and leaves every field
            // unchanged.
            if (location.errorCode == 0) {
                address = location.address

                du_wei = location.latitude//获取纬度
                du_jing = location.longitude//获取经度
                location.accuracy//获取精度信息
                // Used as the city for input-tip queries; it stays empty until the first
                // successful fix.
                city= location.city

                if (!placePicked) {
                    tv_address.text=address
                    tv_jing.text=du_jing.toString()
                    tv_wei.text=du_wei.toString()
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                LogUtil.e("AmapError", "location Error, ErrCode:" + location.errorCode + ", errInfo:" + location.errorInfo)
            }
        }
    }

    var city: String = ""

    /**
     * 初始化定位
     */
    fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(this.applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        // Sign-in purpose with high-accuracy mode; the options take effect through the stop and
        // start calls below.
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Continuous positioning, one fix every 1000 ms. Each fix rewrites the address and
        // coordinate views until a place is picked.
        mLocationOption!!.interval = 1000
        mLocationOption!!.isNeedAddress = true//是否获取地址

        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            //设置场景模式后调用一次stop，再调用start
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }

    /**
     * 设置地图
     */
    fun initMap() {
        //自定义显示蓝点图标
        val myLocationStyle = MyLocationStyle()
        // Locate-once style: the blue dot is placed and the camera moves to it, while the location
        // client keeps its own one-second updates.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle.interval(2000)
        // Alpha 0 makes the accuracy circle's border and fill fully transparent, so only the dot
        // shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        aMap!!.myLocationStyle = myLocationStyle

        aMap!!.uiSettings.isMyLocationButtonEnabled = true//显示默认的定位按钮
        aMap!!.isMyLocationEnabled = true// 设置为true表示系统定位按钮显示并响应点击
        // 16.3 is the same zoom level setMarker uses when it moves to a picked place.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(16.3f))//设置缩放级别
        myLocationStyle.showMyLocation(true)
    }

    fun setMarker(latLng: LatLng, address: String) {
        // Set first so that the next location fix cannot overwrite the views filled below.
        placePicked = true
        val markOptions = MarkerOptions()
        markOptions.setFlat(true)
        markOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker))
        markOptions.position(latLng)
        // Passing true clears earlier markers and overlays but keeps the my-location dot.
        aMap!!.clear(true)
        val marker = aMap!!.addMarker(markOptions)
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.3f))
        // The views show the marker's position, e.g. LatLng(31.23, 121.47) gives tv_jing "121.47"
        // and tv_wei "31.23".
        tv_jing.text = marker.getPosition().longitude.toString()
        tv_wei.text = marker.getPosition().latitude.toString()
        tv_address.text = address
    }


    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // The progress dialog is hidden before the code is checked, so it closes on failure too.
        MyProgressBarDialogTools.hide()
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) {
                // A result is used only if its query is the same object as the current query.
                if (result.query == query) {
                    poiResult = result
                    val poiItems = poiResult!!.getPois()//取得第一页的poiitem数据，页数从数字0开始
                    val suggestionCities = poiResult!!.getSearchSuggestionCitys()//如果搜索关键字明显为误写，则会返回搜索建议
                    if (poiItems != null && poiItems.size > 0) {
                        // The new POI overlay replaces the earlier markers and then zooms the
                        // camera to span all returned points.
                        aMap!!.clear()//清理之前的图标
                        val poiOverlay = PoiOverlay(aMap, poiItems)
                        poiOverlay.removeFromMap()
                        poiOverlay.addToMap()
                        poiOverlay.zoomToSpan()
                    } else if (suggestionCities != null && suggestionCities.size > 0) {

                        // The suggestion-city case and the no-results case show the same message.
                        UIToast.showMessage(R.string.label_training_138)
                    } else {

                        UIToast.showMessage(R.string.label_training_138)
                    }
                }
            } else {

                UIToast.showMessage(R.string.label_training_138)
            }
        }
    }

    var DEFAULT_CITY: String = "上海"
    val RESULT_CODE_INPUTTIPS = 101
    val REQUEST_SUC = 1000   //处理成功

    override fun onGetInputtips(list: List<Tip>, rCode: Int) {
        // 1000 is the success code of the AMap search services. Earlier tips are cleared before
        // the new ones are added.
        if (rCode == REQUEST_SUC) {
            // The old tips are dropped before the new list is added, so tips from earlier
            // keystrokes never mix with the current ones.
            mIntipAdapter!!.data.clear()
            mIntipAdapter!!.addData(list)
            if (search_list != null) {
                // Attaching here also binds the shared adapter to the list of a newly built
                // dialog.
                search_list!!.adapter = mIntipAdapter
            }
            mIntipAdapter.notifyDataSetChanged()
        } else {
            // Any code other than 1000 is shown to the user as a raw error code.
            UIToast.showMessage("错误码 :" + rCode)
        }
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (!TextUtils.isEmpty(charSequence)) {
            // Each non-empty change starts a new async tip request limited to the city from the
            // last fix; an empty city leaves the query without a city.
            val inputQuery = InputtipsQuery(charSequence.toString(), city)
            val inputTips = Inputtips(this, inputQuery)
            inputTips.setInputtipsListener(this)
            inputTips.requestInputtipsAsyn()
        } else {
            if (null != mIntipAdapter) {
                // Clearing the text empties the tip list without sending a request.
                mIntipAdapter!!.data.clear()
                mIntipAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {

    }


    /**
     * 当输入框有内容时返回输入地 列表
     */
    var mIntipAdapter: BaseQuickAdapter<Tip, BaseViewHolder> = object : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.adapter_address_list) {
        // Each row shows the tip's name and address.
        override fun convert(holder: BaseViewHolder, item: Tip) {
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_address, item.address)
        }
    }.apply {
        setOnItemClickListener { adapter, view, position ->
            var tip = adapter.getItem(position) as Tip
            // Tips without a point are ignored, and the dialog stays open.
            val point = tip.getPoint() ?: return@setOnItemClickListener
            // The dialog is closed before the marker is placed, and the tip's name becomes the
            // address text.
            if (dialog != null) dialog!!.dismiss()
            val latLng = LatLng(point.getLatitude(), point.getLongitude())
            val place = tip.getName()
            setMarker(latLng, place)
        }
    }


    /**
     * 自定义搜索框 dialog
     */
    var dialog: Dialog? = null

    private fun showCustomDialogView() {
        // A new dialog and list are built on each tap, while the tip adapter and its data carry
        // over between dialogs.
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_map_search, null)

        var searchText = view.findViewById<EditText>(R.id.my_keyWord)
        var searchButton = view.findViewById<Button>(R.id.bt_searchButton)
        search_list = view.findViewById(R.id.search_list)
        search_list!!.layoutManager = LinearLayoutManager(this.mContext)

        searchText.addTextChangedListener(this)
        dialog!!.setContentView(view)

        val dialogWindow = dialog!!.window
        // The dialog sits at the bottom and is sized to fill the whole window.
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        // 宽高铺满
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogWindow.attributes = dialogWindow.attributes
        dialog!!.show()
    }

    /**
     * 从 地址列表页 返回值更新视图
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request or result codes are ignored. data is assumed non-null here, and missing
        // lng or lat extras become 0.0.
        if (requestCode == 1 && resultCode == 2) {
            val du_jing = data!!.getDoubleExtra("lng", 0.0)
            val du_wei = data!!.getDoubleExtra("lat", 0.0)
            val latLng = LatLng(du_wei, du_jing)
            val place = data!!.getStringExtra("place")
            setMarker(latLng,  place)
        }
    }

    /**
     * 活动上传地址坐标
     */
    fun activitiesAddLocation() {
        // Posts the shown address, the longitude and latitude texts and the entered range for the
        // current user as one JSON body.
        val url: String = Urls.CCMTVAPP_GpApi
        val json = JSONObject()
        json.put("act", Urls.getActivitiesUsers)
        json.put("uid", Utils.getUid())
        json.put("place", tv_address.text.toString().trim())
        json.put("lng", tv_jing.text.toString().trim())
        json.put("lat", tv_wei.text.toString().trim())
        json.put("range", et_fan.text.toString().trim())

        OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(response: Response<String>) {
                val result = JSONObject(response.body())
                // Code 0 closes the screen without setting a result; any other code shows the
                // server's msg text.
                if (result.optInt("code") == 0) {
                    finish()
                } else {
                    UIToast.showMessage(result.optString("msg"))
                }
            }
        })
    }


}
