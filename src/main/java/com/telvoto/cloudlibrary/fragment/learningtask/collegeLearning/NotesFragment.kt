/*
 * Shows the note list for the current chapter inside a CollegeLearningActivity, lets the user add
 * a note stamped with the current video position, and seeks the host's video from a tapped note or
 * a broadcast. initWidget binds the empty view, registers the receiver and builds the adapter, and
 * initData then calls pullData to fill it. createNote posts an add request and calls pullData
 * again on success. The activity is cast to CollegeLearningActivity for chapter id, position and
 * playback, so the fragment only works in that host. The receiver registered in initWidget is
 * unregistered in onDestroyView.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.NotesModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadCircleImage
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningActivity
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningNotesDetailsActivity
import com.telvoto.cloudlibrary.widget.NotesBottomDialog
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_learn_notes.*
import necer.expandtextview.ExpandTextView
import org.json.JSONObject

class NotesFragment : BaseFragment() {


    // Seeks the video when a play broadcast arrives
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // If the broadcast carries no position extra, the default 0 seeks the video to its
                // start.
                playVideoByPosition(it.getIntExtra(POSITION_KEY, 0))
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_learn_notes
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        // The empty view is bound before any data arrives; pullData later switches it with
        // triggerOkOrEmpty.
        mEmptyView.bind(mRecyclerView)
        initReceiver()
        // initRecycler assigns the lateinit mAdapter, so pullData must not run before this call.
        initRecycler()
        initRefresh()
        initListener()
    }

    /**
     * Keeps the registered instance so the same receiver can be unregistered later; null when none
     * is registered.
     */
    private var mReceiver: MyReceiver? = null

    override fun onDestroyView() {
        // Unregisters through the activity; if the fragment is already detached, the call is
        // skipped.
        mReceiver?.let { activity?.unregisterReceiver(it) }
        mReceiver = null
        super.onDestroyView()
    }

    private fun initReceiver() {
        activity?.apply {
            // Registered on the activity, so it gets every ACTION_COLLEGE_VIDEO_PLAY broadcast
            // while the view exists.
            registerReceiver(
                MyReceiver().also { mReceiver = it },
                IntentFilter().apply {
                    addAction(ActionEnum.ACTION_COLLEGE_VIDEO_PLAY.action)
                })
        }
    }

    private fun initListener() {
        ll_write_notes.setOnClickListener {
            NotesBottomDialog(mContext).apply {
                setOnItemClickListener {
                    // Empty input shows a prompt toast and leaves the dialog open.
                    if (content.isEmpty()) {
                        UIToast.showMessage("请输入内容")
                        return@setOnItemClickListener
                    }
                    // The note's play time is the host's current video position as a string.
                    createNote(
                        content,
                        ((activity as CollegeLearningActivity).renderCurrentVideoPosition())
                    )
                    // The dialog closes once the request is sent, before the server replies.
                    dismiss()
                }
                // Let the dialog's input field bring up the soft keyboard
                window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                show()
            }
        }
    }

    /**
     * Posts the note with user id, chapter id, text and play time; on success it toasts the
     * reply's errorMessage field whatever its content, then reloads the list.
     */
    private fun createNote(content: String, seconds: String) {
        JSONObject().apply {
            put("act", Urls.ChapterNoteAdd)
            put("uid", Utils.getUid())
            put(
                "chapter_id",
                ((activity as CollegeLearningActivity).renderChapterId())
            )
            put("content", content)
            put("play_time", seconds)
        }.let {
            OkGoUtils.post(
                Urls.CollegeLearning,
                it.toString(),
                object : CommonStringLoadingCallback() {
                    override fun onSuccess(result: String) {
                        LogUtil.e("createNote", result)
                        UIToast.showMessage(JSONObject(result).getString("errorMessage"))
                        // Reloading replaces the whole list, so the new note appears in server
                        // order.
                        pullData()
                    }

                })
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext)
            .setEnableLastTime(false))
        // Pull-to-refresh and load-more are both off, so the list changes only through pullData.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadmore(false)
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false)
    }

    private fun initRecycler() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = object :
            BaseQuickAdapter<NotesModel, BaseViewHolder>(
                R.layout.item_learning_notes_list,
                null
            ) {
            // Binds one note: avatar with a default image, author, date, chapter title rendered as
            // HTML, and expandable text.
            override fun convert(holder: BaseViewHolder, item: NotesModel) {
                holder.getView<ImageView>(R.id.item_iv_portview)
                    .loadCircleImage(item.personal_img, R.mipmap.img_default2)
                holder.setText(R.id.item_tv_title, item.username)
                holder.setText(
                    R.id.item_tv_date,
                    item.create_time
                )
                holder.setText(
                    R.id.item_tv_from,
                    Utils.getHtml(item.note_chapter_title)
                )
                holder.getView<ExpandTextView>(R.id.item_tv_comment)
                    .setText(item.content)
                // Only a true flag opens the details screen, which gets the whole note serialized
                // under DATA_KEY.
                holder.getView<ExpandTextView>(R.id.item_tv_comment)
                    .setOnShowDetailClickListener { isclicks ->
                        if (isclicks) {
                            runActivity(
                                mContext,
                                CollegeLearningNotesDetailsActivity::class.java,
                                Bundle().apply {
                                    putSerializable("DATA_KEY", item)
                                })
                        }
                    }
            }
        }.also { mAdapter = it }
        mAdapter.apply {
            // Taps on the play area of a row, not the row itself, trigger the seek below.
            addChildClickViewIds(R.id.item_ll_play)
            setOnItemChildClickListener { _, _, position ->
                mAdapter.data[position].play_time.also {
                    try {
                        // Utils.getSecond converts the note's play_time; if it or toInt throws,
                        // the video seeks to 0 instead.
                        playVideoByPosition(Utils.getSecond(it).toInt())
                    } catch (e: Exception) {
                        playVideoByPosition(0)
                    }
                }
            }
        }
    }

    private lateinit var mAdapter: BaseQuickAdapter<NotesModel, BaseViewHolder>

    /**
     * Requests the current chapter's notes and replaces the adapter's list with data.list parsed
     * as NotesModel objects.
     */
    private fun pullData() {
        JSONObject().apply {
            put("act", Urls.ChapterNoteList)
            put("uid", Utils.getUid())
            put(
                "chapter_id",
                ((activity as CollegeLearningActivity).renderChapterId())
            )
        }.let {
            OkGoUtils.post(
                Urls.CollegeLearning,
                it.toString(),
                object : CommonStringLoadingCallback() {
                    override fun onSuccess(result: String) {
                        LogUtil.e("pullData", result)
                        mAdapter.setList(
                            MoshiHelper.getInstance().convertJsonArr(
                                NotesModel::class.java,
                                JSONObject(result).getJSONObject("data").getJSONArray("list")
                                    .toString()
                            )
                        )
                        // A non-empty list shows the content; zero notes shows the empty view.
                        mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
                    }
                })
        }
    }

    /**
     * Casts mContext rather than activity, so the fragment's context must be the
     * CollegeLearningActivity itself.
     */
    private fun playVideoByPosition(position: Int) {
        (mContext as CollegeLearningActivity).playVideoByPosition(position)
    }

    companion object {
        /**
         * Extra name MyReceiver reads the seek position from; senders of the play broadcast must
         * use it.
         */
        const val POSITION_KEY = "POSITION_KEY"
        /**
         * Takes no arguments; chapter data comes from the host activity at request time.
         */
        fun newInstance(): NotesFragment {
            return NotesFragment()
        }
    }

}
