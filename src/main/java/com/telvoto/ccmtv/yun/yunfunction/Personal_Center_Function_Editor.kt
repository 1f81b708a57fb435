/*
 * Runs a screen where the user picks and orders the function shortcuts shown in a "commonly used"
 * grid. gpRoleList fills two grids from the server: selected entries go to the draggable
 * commonly_used_adapter and the rest to the sectioned my_recycler_adapter. The shared is_edit flag
 * switches both grids between opening a function on tap and editing. In edit mode a tap removes a
 * selected entry or appends an unselected one, and dragging reorders. updateUserCustomModule saves
 * the selected ids in grid order, while cancelling reloads from the server and drops local
 * changes.
 */
package com.telvoto.ccmtv.yun.yunfunction

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.fragment.main.setFunctionClick
import com.telvoto.ccmtv.yun.old.activity.my.DividerItemDecoration

import org.json.JSONArray
import org.json.JSONObject

/**
 * Declared open, and gpRoleList is open too, so a subclass can change how the lists are fetched.
 */
open class Personal_Center_Function_Editor : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.personal_center_function_editor
    }

    /**
     * Reloads both lists each time the screen returns to the foreground, replacing any unsaved
     * local edits with server data.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.e("到底是哪个loading", "onResume()  personal");
        gpRoleList()
    }

    var Str_truename:String = ""; // 用户真实姓名
    /**
     * Falls back to an empty string when the bundle has no "Str_truename" key.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        Str_truename = bundle.getString("Str_truename", "");
        return super.initArgs(bundle)
    }

    /**
     * True from a tap on editor_text until close_text or a successful save. Click handlers and
     * my_recycler_adapter.convert read it when they run, so adapters must be refreshed after it
     * changes.
     */
    var is_edit:Boolean = false

    /**
     * Nullable because it is only assigned in initWidget. The drag-start handler dereferences it
     * with !!, which works because dragging stays disabled until after initWidget.
     */
    var mVibrator: Vibrator? = null
    override fun initWidget() {
        super.initWidget()
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        titleBar.setVisibility(View.GONE);
        // Clears the persisted editor flag so the screen always opens in view mode, whatever the
        // last session left behind.
        Utils.saveFunction_Editor(false);

        findViewById<LinearLayout>(R.id.arrow_back).setOnClickListener {
            finish()
        }

        // Enters edit mode, turns on dragging and swaps the top bars. Both adapters are refreshed
        // so convert redraws every cell with edit styling.
        findViewById<TextView>(R.id.editor_text).setOnClickListener {
            is_edit = true
            Utils.saveFunction_Editor(true);
            commonly_used_adapter.draggableModule.isDragEnabled = true
            findViewById<FrameLayout>(R.id.top_framelayout1).setVisibility(View.GONE)
            findViewById<FrameLayout>(R.id.top_framelayout2).setVisibility(View.VISIBLE)
            my_recycler_adapter.notifyDataSetChanged()
            commonly_used_adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.text_hint).setVisibility(View.VISIBLE)
        }

        // Cancels editing by reloading from the server instead of restoring local state. Removals,
        // additions and reorders made since entering edit mode are discarded.
        findViewById<TextView>(R.id.close_text).setOnClickListener {
            is_edit = false
            Utils.saveFunction_Editor(false);
            commonly_used_adapter.draggableModule.isDragEnabled = false
            findViewById<FrameLayout>(R.id.top_framelayout2).setVisibility(View.GONE)
            findViewById<FrameLayout>(R.id.top_framelayout1).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.text_hint).setVisibility(View.INVISIBLE)
            gpRoleList()
        }

        findViewById<TextView>(R.id.save_text).setOnClickListener {
            updateUserCustomModule();
        }

        // Both grids use four columns and get the same pair of white, 10-sized decorations, which
        // differ only in their first argument.
        var layoutManager_my:GridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.my_recycler).setLayoutManager(layoutManager_my)
        findViewById<RecyclerView>(R.id.my_recycler).setAdapter(my_recycler_adapter)
        findViewById<RecyclerView>(R.id.my_recycler).addItemDecoration(DividerItemDecoration(0, ContextCompat.getColor(mContext, R.color.white), 10))
        findViewById<RecyclerView>(R.id.my_recycler).addItemDecoration(DividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.white), 10))

        var layoutManager_commonly_used:GridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.commonly_used_grid).setLayoutManager(layoutManager_commonly_used)
        findViewById<RecyclerView>(R.id.commonly_used_grid).addItemDecoration(DividerItemDecoration(0, ContextCompat.getColor(mContext, R.color.white), 10))
        findViewById<RecyclerView>(R.id.commonly_used_grid).addItemDecoration(DividerItemDecoration(1, ContextCompat.getColor(mContext, R.color.white), 10))
        findViewById<RecyclerView>(R.id.commonly_used_grid).setAdapter(commonly_used_adapter)
    }

    /**
     * Built during construction, before initWidget runs. Its listeners capture is_edit and
     * mVibrator and read them only when an event fires.
     */
    val commonly_used_adapter:CommonDragAdapter = CommonDragAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val common_tools = getItem(position)
            if (is_edit) {
                // At least one shortcut must stay selected. With a single entry, a tap shows a
                // message instead of removing it.
                if (data.size <= 1) {
                    UIToast.showMessage(R.string.label_my_fragment_24)
                }
                else {
                    // An entry with id "27" is never removed, and the tap is silently ignored.
                    if (common_tools.id == "27") return@setOnItemClickListener
                    remove(common_tools)
                    notifyDataSetChanged()
                }
            }
            else {
                setFunctionClick(mContext, common_tools, "")
            }
        }
        // Dragging starts off and is switched only by the edit, cancel and save handlers.
        draggableModule.isDragEnabled = false
        //绑定拖动事件
        draggableModule.setOnItemDragListener(object : OnItemDragListener {
            // At drag start the cell fades from white to light grey (245,245,245) over 300 ms, and
            // the device vibrates for 100 ms. ofArgb needs API 21, so older devices get only the
            // vibration.
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val viewHolder = viewHolder as BaseViewHolder
                val startColor = Color.rgb(245, 245, 245)
                val endColor = Color.rgb(255, 255, 255)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val v = ValueAnimator.ofArgb(endColor, startColor)
                    v.addUpdateListener { animation -> viewHolder.itemView.setBackgroundColor(animation.animatedValue as Int) }
                    v.duration = 300
                    v.start()
                }

                //震动
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26+ uses VibrationEffect, and older versions fall back to the plain
                    // duration overload.
                    mVibrator!!.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    mVibrator!!.vibrate(100)
                }
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {

            }

            // Runs the same 300 ms animation in reverse, returning the dropped cell to white. No
            // vibration here.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val viewHolder = viewHolder as BaseViewHolder
                val startColor = Color.rgb(245, 245, 245)
                val endColor = Color.rgb(255, 255, 255)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val v = ValueAnimator.ofArgb(startColor, endColor)
                    v.addUpdateListener { animation -> viewHolder.itemView.setBackgroundColor(animation.animatedValue as Int) }
                    v.duration = 300
                    v.start()
                }
            }
        })
    }

    /**
     * Sends the uid, gp_type and role id to the role-list action. An empty stored role id is sent
     * as "0". The answer then refills both grids.
     */
    open fun gpRoleList(){
        val url = Urls.CCMTVAPP_GpApi;
        val params:JSONObject = JSONObject()
        params.put("act", Urls.gpRoleList);
        params.put("uid", Utils.getUid());  //當前用戶id
        params.put("gp_type", Utils.getGp_type());
        params.put("switch_role", "1");
        params.put("role_id", if (Utils.getUserRoleId().length > 0) Utils.getUserRoleId() else "0");
        params.put("more", "1");
        params.put("new", "1");
        params.put("version", Utils.packageName());
        params.put("newEvaluation", 1);
        OkGoUtils.post(url, params.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("到底是哪个loading", "gpRoleList()   personal");

                // Expects nested "data" objects. getJSONObject throws if either level is absent,
                // so neither grid is then touched.
                val new_appeal_obj = JSONObject(result).getJSONObject("data")

                val selected_data_rows: JSONArray
                // A missing "selected_data" array is treated as empty, so the commonly used grid
                // ends up cleared rather than keeping old entries.
                if (new_appeal_obj.getJSONObject("data").has("selected_data")) {
                    selected_data_rows = new_appeal_obj.getJSONObject("data").getJSONArray("selected_data")
                }
                else {
                    selected_data_rows = JSONArray()
                }
                // Clearing before the loop makes the grid mirror the response exactly. Without it,
                // each reload would append duplicates.
                commonly_used_adapter.data.clear()
                commonly_used_adapter.notifyDataSetChanged()
                for (i in 0 until selected_data_rows.length()) {
                    val jsonObject = selected_data_rows.getJSONObject(i)
                    commonly_used_adapter.addData(Common_tools(jsonObject, 1))
                }

                val other_data_rows: JSONArray
                // Same rule for "other_data": a missing key leaves my_recycler_adapter empty.
                if (new_appeal_obj.getJSONObject("data").has("other_data")) {
                    other_data_rows = new_appeal_obj.getJSONObject("data").getJSONArray("other_data")
                }
                else {
                    other_data_rows = JSONArray()
                }
                
                my_recycler_adapter.data.clear()
                my_recycler_adapter.notifyDataSetChanged()
                
                for (j in 0 until other_data_rows.length()) {
                    val jsonObject = other_data_rows.getJSONObject(j)
                    my_recycler_adapter.addData(Common_tools(jsonObject, 1))
                }
            }
        })
    }

    /**
     * Saves the selected shortcuts as a comma-separated id list in current grid order, so drag
     * order is what the server stores.
     */
    fun updateUserCustomModule() {
        val url = Urls.CCMTVAPP_GpApi;
        val params:JSONObject = JSONObject()
        params.put("act", Urls.updateUserCustomModule);
        params.put("uid", Utils.getUid());  //當前用戶id
        params.put("gp_type", Utils.getGp_type());

        var rids:String = "";
        // Builds the list by joining: ids 3, 27 and 8 in that order give "3,27,8". The first id is
        // assigned without a leading comma.
        for (common_tools in commonly_used_adapter.data) {
            if (rids.length > 0) {
                rids += ",${common_tools.id}"
            }
            else {
                rids = common_tools.id
            }
        }

        params.put("rids", rids);
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Shows the server's "errorMessage" text and then leaves edit mode. Nothing is
                // reloaded, so the grids keep the local state just saved.
                val new_appeal_obj = JSONObject(result).getJSONObject("data")
                UIToast.showMessage(new_appeal_obj.getString("errorMessage"))

                is_edit = false
                commonly_used_adapter.draggableModule.isDragEnabled = false
                Utils.saveFunction_Editor(false);
                findViewById<TextView>(R.id.text_hint).setVisibility(View.INVISIBLE)
                findViewById<FrameLayout>(R.id.top_framelayout2).setVisibility(View.GONE)
                findViewById<FrameLayout>(R.id.top_framelayout1).setVisibility(View.VISIBLE)

                my_recycler_adapter.notifyDataSetChanged()
                commonly_used_adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Uses one layout for section headers and another for entries. convertHeader fills header rows
     * and convert fills entries.
     */
    val my_recycler_adapter:BaseSectionQuickAdapter<Common_tools, BaseViewHolder> = object: BaseSectionQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_personal_center_function_editor_title, R.layout.item_personal_center_function_editor_adapter2) {
        override fun convert(helper: BaseViewHolder, map: Common_tools) {
            //item
            helper.setGone(R.id._item_id_dot2, map.is_show != "1")
            // In edit mode an entry gets a grey background and a visible item_del icon. Outside
            // edit mode it goes back to white with the icon hidden.
            if (is_edit) {
                helper.setBackgroundColor(R.id._item_layout, Color.parseColor("#F3F3F3"))
                helper.setGone(R.id.item_del, false)
                helper.setImageResource(R.id.item_del, R.mipmap.personal_center_function_editor_icon01)
            }
            else {
                helper.setBackgroundColor(R.id._item_layout, Color.parseColor("#ffffff"))
                helper.setGone(R.id.item_del, true)
            }
            helper.setText(R.id.text_item, map.name)
            // Loads the icon from icon_url with Glide, using img_default3 as both placeholder and
            // error image.
            Glide.with(mContext)
                .load(map.icon_url)
                .apply(getOptions(R.mipmap.img_default3, R.mipmap.img_default3, true))
                .into(helper.getView<ImageView>(R.id.item_img))
        }

        override fun convertHeader(helper: BaseViewHolder, item: Common_tools) {
            helper.setText(R.id._item_title, item.header)
        }
    }.apply {
        setOnItemClickListener { _, _, position ->
            val common_tools = getItem(position)
            // Taps on section headers are ignored in both modes.
            if (!common_tools.isHeader) {
                if (is_edit) {
                    // The selected grid is capped at 11 entries. Once it holds 11, further
                    // additions are refused with a message.
                    if (commonly_used_adapter.data.size >= 11) {
                        UIToast.showMessage(R.string.label_my_fragment_25)
                        return@setOnItemClickListener
                    }
                    // Duplicates are detected by id, so an entry already present in the selected
                    // grid is refused even if it is a different object.
                    for (it in commonly_used_adapter.data) {
                        if (common_tools.id == it.id) {
                            UIToast.showMessage(R.string.label_my_fragment_26)
                            return@setOnItemClickListener
                        }
                    }
                    // Appends the very same Common_tools object to the end of the selected grid.
                    // It stays listed here as well, since only the other grid changes.
                    commonly_used_adapter.addData(common_tools)
                    commonly_used_adapter.notifyDataSetChanged()
                }
                else {
                    setFunctionClick(mContext, common_tools, "")
                }
            }
        }
    }
}
