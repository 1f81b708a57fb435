/*
 * Lists the participants kept in the shared Event_utils.residents, split by sign-in status, and
 * lets a row be swiped away or shown on a map. pullData rebuilds the adapter from that shared
 * list, filtering by is_Sign_in. Swipe deletes remove an item from both the adapter and the shared
 * list, so the next rebuild keeps it out. The address button opens an overlay with a marker at the
 * row's coordinates, and tapping the overlay hides it and clears the map. The MapView lifecycle is
 * forwarded by hand: the saved Bundle is captured in onCreate and handed to the view in
 * initWidget.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class My_Participant_Fragment : BaseFragment() {

    /**
     * When this is 1, rows whose sign equals label_training_92 are shown; any other value shows
     * every other row.
     */
    var is_Sign_in = 1
    /**
     * Only "1" adds the swipe delete menu; initArgs falls back to "1" when the argument is
     * missing.
     */
    var is_ed = ""

    /**
     * Set in onPause so the next onResume filters the list again; the first load comes from
     * initData instead.
     */
    var isPause: Boolean = false

    /**
     * Read once from the MapView in initWidget; both click handlers dereference it with !!, so
     * they depend on initWidget having run.
     */
    var aMap: AMap? =null
    /**
     * Held from onCreate until initWidget can pass it to MapView.onCreate, because the MapView
     * only exists once the view is built.
     */
    var instanceState : Bundle? =null

    val adapter = object : BaseQuickAdapter<Resident_model, BaseViewHolder>(R.layout.item_participants5) {
        override fun convert(holder: BaseViewHolder, item: Resident_model) {
            holder.getView<ImageView>(R.id._item_profile).loadImage(item.imgUrl,R.mipmap.img_default2)

            // Fills label_training_91 with the name, then the username.
            holder.setText(R.id._item_text, String.format(getString(R.string.label_training_91),item.name,item.username))
            holder.setText(R.id.item_ls_training_years, String.format(getString(R.string.label_training_87),item.ls_enrollment_year))
            holder.setText(R.id._item_phone, String.format(getString(R.string.label_training_88),item.mobphone))
            holder.setText(R.id.item_basename, String.format(getString(R.string.label_training_89),item.base_name))
            holder.setText(R.id.item_plan_name, String.format(getString(R.string.label_training_90),item.plan_name))
            // The evaluate button shows only for is_temp == "2"; the click handler checks the same
            // condition again.
            holder.setGone(R.id._item_evaluate,item.is_temp!="2")
            // The location button is only shown when both coordinates are present
            holder.setGone(R.id._item_address,!(item.lat.length>0&&item.lng.length>0))
        }


    }.apply {
        // Clicks on these two child views go to the listener below rather than to the row.
        addChildClickViewIds(R.id._item_address,R.id._item_evaluate,)
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            when (view.id) {
                R.id._item_address -> {
                    requireView().findViewById<LinearLayout>(R.id.amap_layout).visibility = View.VISIBLE
                    val listMaker: ArrayList<MarkerOptions> = arrayListOf()

                    // Both strings are non-empty here, because the address button is hidden
                    // otherwise.
                    val here = LatLng(item.lat.toDouble(), item.lng.toDouble())
                    listMaker.add(
                        MarkerOptions().position(here).title(getString(R.string.label_training_100)).snippet(item.place).draggable(false)
                    )
                    if (listMaker.size > 0) {
                        val markers =
                            aMap!!.addMarkers(listMaker, false)
                        // Centers the map on the new marker at zoom level 16.
                        aMap!!.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                markers[0].position,
                                16f
                            )
                        )
                        requireView().findViewById<MapView>(R.id.mapView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<MapView>(R.id.mapView).visibility =
                            View.GONE
                    }

                    // The overlay also shows the row's sign time and place, whatever the map's
                    // visibility.
                    requireView().findViewById<TextView>(R.id.time_start).text =
                        String.format(getString(R.string.label_training_101), item.sign_time)
                    requireView().findViewById<TextView>(R.id.attendance_addr).text =
                        String.format(getString(R.string.label_training_102), item.place)
                }
                R.id._item_evaluate -> {
                    if (item.is_temp == "2") {
                        // Opens the web route with the row's appraise_url passed as "url".
                        ARouter.getInstance().build("/ccmtv/webactivity")
                            .withString("url", item.appraise_url)
                            .navigation()
                    } else {
                        UIToast.showMessage(R.string.label_training_103)
                    }
                }
            }
        }
    }


    /**
     * Both values fall back to their defaults when the argument is missing: 1 for is_Sign_in and
     * "1" for is_ed.
     */
    override fun initArgs(bundle: Bundle) {
        is_Sign_in = bundle.getInt("is_Sign_in",1)
        is_ed = bundle.getString("is_ed","1")

        super.initArgs(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super so initWidget can read it later.
        instanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view can be null at this point, in which case no map state is written.
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_participant
    }


    override fun initWidget(root: View) {
        super.initWidget(root)

        // Called before reading .map, and before onResume forwards to the same view.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(instanceState)

        if (aMap == null) {
            aMap = requireView().findViewById<MapView>(R.id.mapView).map
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.participants).layoutManager = LinearLayoutManager(context)
        if(is_ed=="1"){
            requireView().findViewById<SwipeRecyclerView>(R.id.participants).setSwipeMenuCreator { _, rightMenu, _ ->
                val deleteItem = SwipeMenuItem(mContext)
                deleteItem.setText(getString(R.string.label_training_23))
                deleteItem.setTextColor(ContextCompat.getColor(mContext,R.color.colorWhiteNotice))
                deleteItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_Emphasis_colro_ff6565))
                // Width is 200 pixels; a height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so
                // the item fills the row.
                deleteItem.setWidth(200)
                deleteItem.setHeight(-1)
                rightMenu.addMenuItem(deleteItem)
            }
        }
        // Removing the item from Event_utils.residents as well as the adapter keeps it out of
        // later pullData calls.
        requireView().findViewById<SwipeRecyclerView>(R.id.participants).setOnItemMenuClickListener{ menuBridge, position ->
            menuBridge.closeMenu()
            val item=adapter.getItem(position)
            adapter.remove(item)
            Event_utils.residents.remove(item)

        }
        requireView().findViewById<SwipeRecyclerView>(R.id.participants).adapter =adapter

        // The EmptyView watches this list; its retry action rebuilds the rows from the shared
        // list.
        requireView().findViewById<EmptyView>(R.id.emptyView).bind(requireView().findViewById<SwipeRecyclerView>(R.id.participants))
        requireView().findViewById<EmptyView>(R.id.emptyView).setRetryListener{
                pullData()
            }

        // Closing the overlay clears the map, which removes the marker added when it was opened,
        // so the next row opened shows only its own marker.
        requireView().findViewById<LinearLayout>(R.id.amap_layout).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.amap_layout).visibility = View.GONE

            aMap!!.clear()
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }


    private fun pullData() {
        // Clears the adapter's list in place and refills it. For example, with signs [label92,
        // other, label92] and is_Sign_in 1, two rows are shown; with any other value, one row.
        adapter.data.clear()
        Event_utils.residents.forEach {
            if (is_Sign_in==1){
                if (it.sign==getString(R.string.label_training_92))
                    adapter.addData(it)
            }else{
                if (it.sign!=getString(R.string.label_training_92))
                    adapter.addData(it)
            }
        }

        // Needed because clearing the data list directly does not notify the adapter.
        adapter.notifyDataSetChanged()
        LogUtil.e("我要看的数据",is_Sign_in.toString()+"    "+adapter.itemCount.toString())
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapView).onResume()
        // Rebuilds only after a real pause, so edits made elsewhere to Event_utils.residents show
        // up on return.
        if (isPause) {
            pullData()
            isPause = false
        }
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.mapView).onPause()
        isPause = true
        super.onPause()
    }

    override fun onDestroy() {
        // The fragment's view is already gone at this point; BaseFragment keeps its root in mRoot
        mRoot?.findViewById<MapView>(R.id.mapView)?.onDestroy()

        super.onDestroy()
    }


}
