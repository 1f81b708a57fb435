/*
 * A screen that searches system functions by keyword and shows the matches in a list. Pressing
 * Enter in search_ed or tapping editor_text calls searchSystemFuncList, which posts the
 * trimmed-check query as JSON through OkGoUtils. On success it replaces the adapter's rows with
 * parsed Common_tools items, and setRelustStatus then chooses between the hint, empty and list
 * views. Tapping a result hands the item to setFunctionClick.
 */
package com.telvoto.ccmtv.yun.yunfunction

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Common_tools
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.fragment.main.setFunctionClick

import org.json.JSONObject

class Function_Search:BaseActivity(){
    /**
     * Starts with null data, so rows exist only after a search succeeds; each row shows the name,
     * the context text and the icon.
     */
    val adapter = object : BaseQuickAdapter<Common_tools, BaseViewHolder>(R.layout.item_function_search, null) {
        override fun convert(helper: BaseViewHolder, item: Common_tools) {
            helper.setText(R.id.item_name, item.name)
            helper.setText(R.id.item_context, item.context)
            //加载图片
            Glide.with(mContext).load(item.icon_url).apply(getOptions(R.mipmap.img_default3,R.mipmap.img_default3,false)).into(helper.getView<ImageView>(R.id.item_img))
        }
    }.apply {
        // The item is fetched by position from the adapter and passed on with an empty string as
        // the third argument.
        setOnItemClickListener { adapter, view, position ->
            setFunctionClick(mContext,adapter.getItem(position) as Common_tools,"")
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.function_search
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.visibility = View.GONE
        findViewById<RecyclerView>(R.id.function_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.function_recycler).adapter = adapter
        // With the field still empty, this shows the hint layout and hides both the empty view and
        // the list.
        setRelustStatus(false)
        findViewById<LinearLayout>(R.id.arrow_back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.editor_text).setOnClickListener{
            searchSystemFuncList()
        }
        // Only ACTION_DOWN of Enter is handled, so one key press runs at most one search;
        // returning false lets the EditText still handle the key itself.
        findViewById<EditText>(R.id.search_ed).setOnKeyListener{ v,keyCode,event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // A blank query sends no request and puts the screen back into the hint state
                // instead of showing the toast.
                if (findViewById<EditText>(R.id.search_ed).text.toString().trim().length > 0) {
                    searchSystemFuncList()
                }else{
                    setRelustStatus(false)
                }
            }
            return@setOnKeyListener false
        }
    }
    /**
     * The visibility state comes from the current text, not only from the flag. Blank text always
     * shows the hint; non-blank text with true shows the list; non-blank text with false shows the
     * empty view.
     */
    fun setRelustStatus(sucess:Boolean){
        if(findViewById<EditText>(R.id.search_ed).text.toString().trim().length<1){
            findViewById<LinearLayout>(R.id.hint_laout).visibility = View.VISIBLE
            findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.function_recycler).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.hint_laout).visibility = View.GONE
            if(sucess){
                findViewById<EmptyView>(R.id.emptyView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.function_recycler).visibility = View.VISIBLE
            }else{
                findViewById<EmptyView>(R.id.emptyView).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.function_recycler).visibility = View.GONE
            }
        }
    }
    fun searchSystemFuncList(){
        // Guards direct calls such as the editor_text tap: a blank query shows a toast and returns
        // before any request is made.
        if(findViewById<EditText>(R.id.search_ed).text.toString().trim().length < 1){
            UIToast.showMessage(R.string.label_search_5)
            return
        }
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, JSONObject().apply {
            put("act", Urls.searchSystemFuncList)
            put("uid", Utils.getUid())
            put("title", findViewById<EditText>(R.id.search_ed).text)
        }.toString(),object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Expects the results at data.data in the response; if either key is missing,
                // JSONObject throws before the old rows are cleared.
                val data = JSONObject(result).getJSONObject("data").getJSONArray("data")
                // Old results are cleared and redrawn before appending, so a new search never
                // mixes with the previous list.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                for (i in 0 until data.length()) {
                    adapter.addData(Common_tools(data.getJSONObject(i),3))
                }
                // For example, zero items in the array leave the list empty and, with non-blank
                // text, show the empty view.
                setRelustStatus(if (adapter.data.size > 0) true else false)
            }
        })
    }
}
