/*
 * Shows the user's saved locations in a list and lets them pick one or delete one. On start the
 * list is requested from the server with the current uid. The "data.dataList" array in the reply
 * is parsed into Address objects with Moshi, and the adapter and empty view are refreshed from it.
 * Tapping a row returns that address's place, lat, lng and range to the caller with result code 2
 * and closes the screen. Tapping the row's delete view asks the server to delete it and, on
 * success, drops it from the list.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Address
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.address_list.*
import org.json.JSONObject

class Address_List : BaseActivity() {
    /**
     * Built when the activity is constructed, before initWidget attaches it to the RecyclerView;
     * the click listeners read the row's Address from the adapter by position.
     */
    val address_adapter: BaseQuickAdapter<Address, BaseViewHolder> =
        AddressAdapter(R.layout.item_address).apply {
            // Child clicks only fire for views registered here, so the delete view must be listed
            // or its listener never runs.
            addChildClickViewIds(R.id._item_del)
            setOnItemChildClickListener { adapter, view, position ->
                val address = adapter.getItem(position) as Address
                when (view.id) {
                    R.id._item_del -> {
                        activitiesLocationDelete(address)
                    }
                }
            }

            setOnItemClickListener { adapter, view, position ->
                val address = adapter.getItem(position) as Address

                // The caller gets the choice as result code 2 with the four extras below, and the
                // activity finishes right after, so only one address is chosen per visit.
                val intent = Intent()
                intent.putExtra("place", address.place)
                intent.putExtra("lat", address.lat)
                intent.putExtra("lng", address.lng)
                intent.putExtra("range", address.range)
                setResult(2, intent)
                finish()
            }
        }

    override fun getContentLayoutId(): Int {
        return R.layout.address_list
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_140)
        address_list.layoutManager = LinearLayoutManager(this)
        address_list.adapter = address_adapter
        // Binding here lets both request callbacks switch the empty view between content and empty
        // state by the adapter's row count.
        emptyView.bind(address_list)
    }

    override fun initData() {
        super.initData()
        activitiesGetLocationList()
    }

    /**
     * This and the delete call post a JSON body to the same endpoint, and the "act" field picks
     * the operation.
     */
    fun activitiesGetLocationList() {

        OkGoUtils.post(
            Urls.CCMTVAPP_GpApi,
            JSONObject().apply {
                this.put("act", Urls.activitiesGetLocationList)
                this.put("uid", Utils.getUid())
            }.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // The reply must hold data.dataList; the parsed list replaces whatever rows
                    // the adapter held before.
                    val jsonArray =
                        JSONObject(result).getJSONObject("data").getJSONArray("dataList")
                    address_adapter.setNewInstance(
                        Moshi.Builder().build().adapter<MutableList<Address>>(
                            Types.newParameterizedType(
                                List::class.java,
                                Address::class.java
                            )
                        ).fromJson(jsonArray.toString())
                    )
                    emptyView.triggerOkOrEmpty(address_adapter.data.size > 0)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A failed request leaves the earlier rows in place, so the empty state
                    // reflects those rows.
                    emptyView.triggerOkOrEmpty(address_adapter.data.size > 0)
                }
            }
        )

    }

    /**
     * The local row is removed only in onSuccess, so a failed delete leaves the list unchanged.
     */
    fun activitiesLocationDelete(item: Address) {

        OkGoUtils.post(
            Urls.CCMTVAPP_GpApi,
            JSONObject().apply {
                this.put("act", Urls.activitiesLocationDelete)
                this.put("uid", Utils.getUid())
                this.put("id", item.id)
            }.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // The toast text is read from data.errorMessage even though this is the
                    // success path.
                    UIToast.showMessage(
                        JSONObject(result).getJSONObject("data").getString("errorMessage")
                    )
                    address_adapter.remove(item)
                    address_adapter.notifyDataSetChanged()
                    emptyView.triggerOkOrEmpty(address_adapter.data.size > 0)
                }
            }
        )

    }


}
