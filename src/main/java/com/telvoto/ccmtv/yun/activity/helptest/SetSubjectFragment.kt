/*
 * Shows a server catalogue of titles with child subjects as a two-level expandable tree, and shows
 * search results in a second list. initWidget gives each RecyclerView its own NodeAdapter.
 * initData then calls pullData, which fills the main tree. search posts a query to the same URL
 * with a different act and swaps which list is visible. Both responses go through getList, which
 * builds TitleNode parents holding ContentNode children. mSearchSeq is the shared state that lets
 * only the newest search reply update the screen.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.helptest.node.ContentNode
import com.telvoto.ccmtv.yun.activity.helptest.node.TitleNode
import com.telvoto.ccmtv.yun.activity.helptest.provider.ContentNodeProvider
import com.telvoto.ccmtv.yun.activity.helptest.provider.TitleNodeProvider

import org.json.JSONObject

/**
 * Describe  考试星球 的主菜单fragment
 */
class SetSubjectFragment : BaseFragment() {

    /**
     * Null until initWidget runs; both network callbacks dereference the adapters with !!, so
     * initWidget must have run before any reply arrives.
     */
    private var mNodeAdapter: NodeAdapter? = null
    private var mSearchAdapter: NodeAdapter? = null
    /**
     * Increased on every search call; each request captures its value, and a reply is applied only
     * if the value still matches.
     */
    private var mSearchSeq = 0

    override fun initWidget(root: View) {
        super.initWidget(root)
        // The empty view follows only the search list; search tells it whether any results came
        // back.
        view!!.findViewById<EmptyView>(R.id.emptyView).bind(view!!.findViewById<RecyclerView>(R.id.search_treeList))


        mNodeAdapter = NodeAdapter(mContext)
        mSearchAdapter = NodeAdapter(mContext)
        view!!.findViewById<RecyclerView>(R.id.treeList).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.treeList).adapter = mNodeAdapter
        view!!.findViewById<RecyclerView>(R.id.search_treeList).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.search_treeList).adapter = mSearchAdapter

    }

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * 拉取数据
     */
    private fun pullData() {
        val url = Urls.TestHelpStar
        // The request body is a JSON object sent as a string: act selects the catalogue operation,
        // and uid identifies the user.
        val paramMap = JSONObject()
        paramMap.put("act", Urls.examstarcatalogue)
        paramMap.put("uid", Utils.getUid())
        OkGoUtils.post(url, paramMap.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(result: String) {
                // Replaces the whole tree at once; getList throws JSONException if the reply lacks
                // the expected keys.
                mNodeAdapter!!.setNewInstance(getList(result))
            }
        })
    }

    /**
     * 搜索
     */
    fun search(query: String, noWords: Boolean) {
        // The counter is increased before the early return, so clearing the query also makes any
        // pending search reply stale.
        val seq = ++mSearchSeq
        // An empty query shows the full tree again and sends no request.
        if (noWords) {
            view!!.findViewById<RecyclerView>(R.id.treeList).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.search_treeList).visibility = View.GONE
            return
        }

        val url = Urls.TestHelpStar
        val paramMap = JSONObject()
        paramMap.put("act", Urls.searchexamstarcatalogue)
        paramMap.put("uid", Utils.getUid())
        paramMap.put("query", query)
        OkGoUtils.post(url, paramMap.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(result: String) {
                // Example: typing "a" gives seq 1 and "ab" gives seq 2; if the reply for "a"
                // arrives last, 1 != 2, so it is dropped.
                if (seq != mSearchSeq) return
                mSearchAdapter!!.setNewInstance(getList(result))
                // Inside the anonymous callback, plain this is the callback object, so the
                // fragment is named explicitly to reach its view.
                this@SetSubjectFragment.view!!.findViewById<RecyclerView>(R.id.treeList).visibility = View.GONE
                this@SetSubjectFragment.view!!.findViewById<RecyclerView>(R.id.search_treeList).visibility = View.VISIBLE
                // Passes true when the search returned at least one node.
                this@SetSubjectFragment.view!!.findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(mSearchAdapter!!.data.size > 0)
            }
        })
    }

    /**
     * Expects {"data":{"data":[{id,name,subjects:[{id,name}]}]}}; any absent key throws, and an
     * empty outer array yields an empty list.
     */
    private fun getList(result:String): ArrayList<BaseNode> {
        val list = ArrayList<BaseNode>()
        val jsonObject = JSONObject(result)
        val data = jsonObject.getJSONObject("data")
        val jsonArray = data.getJSONArray("data")
        for (i in 0 until jsonArray.length()) {
            val jsonObject1 = jsonArray.getJSONObject(i)

            val id = jsonObject1.getString("id")
            val name = jsonObject1.getString("name")

            val childList = ArrayList<ContentNode>()
            val subjects = jsonObject1.getJSONArray("subjects")
            for (j in 0 until subjects.length()) {
                val jsonObject2 = subjects.getJSONObject(j)
                val id2 = jsonObject2.getString("id")
                val name2 = jsonObject2.getString("name")

                val bean = ContentNode()
                bean.id = id2
                bean.name = name2
                childList.add(bean)
            }

            val nodeBean = TitleNode()
            nodeBean.id = id
            nodeBean.name = name
            nodeBean.childNode.addAll(childList)
            // Parents start collapsed, so only the titles show until the user expands one.
            nodeBean.isExpanded = false
            list.add(nodeBean)
        }

        return list
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_set_subject
    }

    class NodeAdapter(context: Context) : BaseNodeAdapter() {

        init {
            addNodeProvider(TitleNodeProvider())
            addNodeProvider(ContentNodeProvider(context))

        }

        override fun getItemType(
                data: List<BaseNode>,
                position: Int
        ): Int {
            // The returned layout id is the item type used to pick a node provider; any node that
            // is neither class falls back to the title layout.
            return when (data[position]) {
                is TitleNode -> R.layout.item_auxiliary_node_title
                is ContentNode -> R.layout.item_auxiliary_node_content
                else -> R.layout.item_auxiliary_node_title
            }
        }
    }

}
