/*
 * Shows the user's shipping addresses in a swipeable list, where a right-side delete menu removes
 * a row and two buttons open AddAddressActivity. In initData, pullData posts a request carrying
 * the act and uid, parses data.data into AddressInfo objects, appends them to addressInfoList and
 * refreshes the adapter. The adapter was built on that same ArrayList, and its getItemCount reads
 * the list size directly. The init block registers the edit-button click on the adapter during
 * construction, before initWidget attaches the adapter to the RecyclerView.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.integral_mall.divider.MyDecoration
import com.telvoto.ccmtv.yun.activity.integral_mall.model.AddressInfo
import com.telvoto.ccmtv.yun.old.activity.my.DividerItemDecoration
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.item_exchange_goods_select_addr_new.*
import org.json.JSONObject

class ExchangeGoodsSelectAddrActivity : BaseActivity() {

    /**
     * Shared with the adapter, which was built on this list; entries are only ever appended by
     * pullData.
     */
    var addressInfoList:ArrayList<AddressInfo> = ArrayList<AddressInfo>()

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("收货地址")
        titleBar.setBackgroundColor(Color.parseColor("#f5f6f8"))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_exchange_goods_select_addr_new
    }

    override fun initWidget() {
        super.initWidget()

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(MyDecoration(Color.parseColor("#efefef"),1,Utils.dp2px(mContext,10f)))

        // Every row gets the same single red delete item on its right side, sized to the full row
        // height and 80dp wide.
        recycler_view.setSwipeMenuCreator(object :SwipeMenuCreator{
            override fun onCreateMenu(
                leftMenu: SwipeMenu?,
                rightMenu: SwipeMenu,
                viewType: Int
            ) {
                val item1 = SwipeMenuItem(mContext).setText("删除")
                    .setTextColor(Color.parseColor("#ffffff"))
                    .setBackgroundColor(Color.parseColor("#ff0000"))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(Utils.dp2px(mContext,80f))
                rightMenu.addMenuItem(item1)
            }


        })

        recycler_view.setOnItemMenuClickListener(object :OnItemMenuClickListener{
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                menuBridge.closeMenu()
                val direction = menuBridge.direction
                val position = menuBridge.position
                // Position 0 is the delete item, the only item the creator adds to the right menu.
                if(direction == SwipeRecyclerView.RIGHT_DIRECTION && position ==0 ){
                    // Computed before removeAt while the list still holds the removed item, so 3
                    // addresses leave a count of 2.
                    DividerItemDecoration.currentChildSize = addressInfoList.size-1
                    adapter.removeAt(adapterPosition)
                }
            }

        })

        recycler_view.setSwipeItemMenuEnabled(true)

        recycler_view.adapter = adapter

        // Type 1 marks the add path; the edit button below passes 0 instead.
        btn_add_address.setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("type",1)
            runActivity(mContext,AddAddressActivity::class.java,bundle)
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private fun pullData() {
        var jo = JSONObject()
        jo.put("act", Urls.personaladdresslist)
        jo.put("uid",Utils.getUid())
        OkGoUtils.post(Urls.CCMTVAPP_Gengwenwen,jo.toString(), object :
            CommonStringLoadingCallback() {
            override fun onSuccess(response: String?) {
                // JSONObject throws on a null or malformed response, and getJSONObject or
                // getJSONArray throw if data or the nested data array is absent.
                var body = JSONObject(response)
                var jsonArray = body.getJSONObject("data").getJSONArray("data")
                var length = jsonArray.length()
                // The list is never cleared here, so each call appends to whatever the list
                // already holds.
                for(i in 0 until length){
                    var addressInfo = MoshiHelper.getInstance().convertObj(AddressInfo::class.java,jsonArray.get(i).toString())
                    addressInfoList.add(addressInfo)
                }

                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Must be declared after addressInfoList, because property initializers run in textual order
     * and the list would otherwise still be null when passed here.
     */
    private val adapter:BaseQuickAdapter<AddressInfo,BaseViewHolder> = object :BaseQuickAdapter<AddressInfo,BaseViewHolder>(R.layout.item_exchange_goods_addr_select,addressInfoList){
        override fun convert(holder: BaseViewHolder, item: AddressInfo) {
            // The parts are joined with no separator, so the province, city and street appear as
            // one run of text.
            holder.setText(R.id.tv_address,item.province+item.city+item.address)
            holder.setText(R.id.tv_receiver_info,item.receiver+"   "+item.telephone)

        }

        // Reads the shared list instead of the adapter's own data, so the row count follows
        // addressInfoList.
        override fun getItemCount(): Int {
            return addressInfoList.size
        }

    }

    init {
        // A tap on alter_address reaches the child click listener only because its id is
        // registered here.
        adapter.addChildClickViewIds(R.id.alter_address)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.alter_address) {
                var bundle = Bundle()
                bundle.putInt("type",0)
                runActivity(mContext,AddAddressActivity::class.java,bundle)
            }
        }
    }
}
