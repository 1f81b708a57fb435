/*
 * Lists the courseware of one chapter and opens a file when an item is tapped. On data setup it
 * posts a request built from the user id and the chapter id read from the host
 * CollegeLearningActivity, parses the reply's data object into a CollegeHomeModel, and fills the
 * adapter created in initRecycler with its courseware. The empty view is bound to the list first
 * and is switched to content or empty after each reply.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.CollegeHomeModel
import com.telvoto.baselibrary.model.CourseModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Browse_files
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningActivity
import kotlinx.android.synthetic.main.fragment_course_ware.*
import org.json.JSONObject
import java.util.ArrayList

/**
 * 学院课件fragment
 * */
class CoursewareFragment : BaseFragment() {

    companion object {
        /**
         * Takes no arguments; the chapter id comes from the host activity when data is pulled.
         */
        fun newInstance(): CoursewareFragment {
            return CoursewareFragment()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_course_ware

    private lateinit var mAdapter: BaseQuickAdapter<CourseModel, BaseViewHolder>
    private var fileList: MutableList<CourseModel> = ArrayList()

    override fun initWidget(root: View?) {
        super.initWidget(root)
        mEmptyView.bind(mRecyclerView)
        initRecycler()
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private fun initRecycler() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = CoursewareAdapter(R.layout.item_coursewares_list)
        mRecyclerView.adapter = mAdapter
        // The URL and title are read from the adapter's current data at the clicked position, so
        // they follow any list replaced by a later reply.
        mAdapter.setOnItemClickListener { _, _, position ->
            val url = mAdapter.data[position].ali_url
            // 文件处理
            Browse_files.open_file(url, mAdapter.data[position].title, mContext)
        }
    }


    private fun pullData() {
        val json = JSONObject()
        json.put("act", Urls.TeachersChapterInfo)
        json.put("uid", Utils.getUid()) //学员id
        // The cast throws if the fragment is hosted by any other activity.
        json.put("chapter_id", (activity as CollegeLearningActivity).renderChapterId()) //要学习的章节id
        OkGoUtils.post(
            Urls.CollegeLearning,
            json.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    LogUtil.e("pullData", result)
                    // A reply without a data object throws here, before the list is changed.
                    val resultModel = MoshiHelper.getInstance().convertObj(
                        CollegeHomeModel::class.java,
                        JSONObject(result).getJSONObject("data").toString()
                    )
                    mAdapter.setList(resultModel.courseware)
                    // An empty courseware list shows the empty state; one or more items show the
                    // list.
                    mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
                }
            }
        )
    }
}
