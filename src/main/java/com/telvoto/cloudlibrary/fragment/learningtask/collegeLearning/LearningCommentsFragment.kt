/*
 * Shows the comment list for the chapter open in the host CollegeLearningActivity and lets the
 * user post a new comment. initWidget binds the empty view and wires the comment bar, then
 * initData fetches the list. Tapping the bar opens a bottom CommentPopup whose send button calls
 * the fragment's addComment. On success, addComment refetches the list and hides the popup. Both
 * requests read the chapter id from the host activity.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.CollegeCommentsModel
import com.telvoto.baselibrary.model.CommentsListModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadCircleImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.CollegeLearningActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

import kotlinx.android.synthetic.main.fragment_learning_comment.*

import org.json.JSONObject

class LearningCommentsFragment : BaseFragment() {

	private lateinit var mAdapter: BaseQuickAdapter<CommentsListModel, BaseViewHolder>
	private var commentsList = mutableListOf<CommentsListModel>()
	/**
	 * Assigned only when ll_comment is tapped; addComment, which calls hide on it, is reachable
	 * only from that popup, so it is set by then.
	 */
	private lateinit var mCommentPopup: CommentPopup

	override fun getContentLayoutId() = R.layout.fragment_learning_comment

	override fun initWidget(root: View?) {
		super.initWidget(root)
		mEmptyView.bind(mRecyclerView)
		initRecycler()
		initListener()
	}

	private fun initListener() {
		ll_comment.setOnClickListener {
			// A fresh popup is built on every tap, and this field always points at the latest one.
			mCommentPopup = CommentPopup(mContext)
			val dialog = XPopup.Builder(mContext).hasShadowBg(false)
				.autoDismiss(true).autoOpenSoftInput(true)
				.asCustom(mCommentPopup)
			dialog.show()
			// The popup's onCreate reads type and username, which are lateinit, so they must be
			// set before it runs; type "1" with an empty username selects the new-comment hint.
			mCommentPopup.set("0", "0", "1", "")
		}
	}

	override fun initData() {
		super.initData()
		pullData()
	}

	//初始化列表
	private fun initRecycler() {
		mRecyclerView.layoutManager = LinearLayoutManager(mContext)
		mAdapter = object : BaseQuickAdapter<CommentsListModel, BaseViewHolder>(R.layout.item_learn_notes_list) {
			override fun convert(holder: BaseViewHolder, item: CommentsListModel) {
				holder.getView<ImageView>(R.id.item_iv_portview).loadCircleImage(item.personal_img, R.mipmap.img_default2)
				holder.setText(R.id.item_tv_title, item.username)
				holder.setText(R.id.item_tv_date, item.create_time)
				holder.setText(R.id.item_tv_comment, item.content)
			}
		}
		mRecyclerView.adapter = mAdapter
	}


	private fun pullData() {
		val obj = JSONObject()
		obj.put("act", Urls.ChapterCommentList)
		obj.put("uid", Utils.getUid())
		// Casts the host; attached to any other activity this throws ClassCastException.
		obj.put("chapter_id", (activity as CollegeLearningActivity).renderChapterId())
		OkGoUtils.post(Urls.CollegeLearning, obj.toString(), object : CommonStringLoadingCallback() {
			override fun onSuccess(result: String) {
				// The response must hold a "data" object, otherwise getJSONObject throws.
				val res = JSONObject(result).getJSONObject("data").toString()
				val model = MoshiHelper.getInstance().convertObj(CollegeCommentsModel::class.java, res) as CollegeCommentsModel
				// setList replaces the whole list, so refetching after a post never duplicates
				// rows.
				mAdapter.setList(model.list)
				// Zero items switches the view to its empty state.
				mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
			}
		})
	}

	private fun addComment(content: String) {
		val obj = JSONObject()
		obj.put("act", Urls.ChapterCommentAdd)
		obj.put("uid", Utils.getUid())
		obj.put("chapter_id", (activity as CollegeLearningActivity).renderChapterId())
		obj.put("content", content)
		OkGoUtils.post(Urls.CollegeLearning, obj.toString(), object : CommonStringLoadingCallback() {
			override fun onSuccess(result: String) {
				// The list is refetched rather than patched locally, so it shows the server's
				// ordering and content.
				pullData()
				mCommentPopup.hide()
			}
		})
	}

	/**
	 * Inner, so the send button can call the fragment's addComment.
	 */
	inner class CommentPopup(context: Context) : BottomPopupView(context) {

		private lateinit var master_pid: String
		private lateinit var slave_pid: String
		private lateinit var type: String
		private lateinit var username: String
		private lateinit var et_content: EditText
		private lateinit var tv_send: TextView


		override fun getImplLayoutId(): Int {
			return R.layout.video_editext_view
		}

		override fun onCreate() {
			super.onCreate()
			et_content = findViewById(R.id.video_menu_comment_edittext)
			tv_send = findViewById(R.id.video_editext_submit)
			// Any type other than "1" is treated as a reply and shows the username in the hint.
			if (type == "1") {
				et_content.hint = "写评论..."
			} else {
				et_content.hint = "回复" + username
			}
			tv_send.setOnClickListener {
				// Only zero-length text is rejected; a whitespace-only comment is still sent.
				if (TextUtils.isEmpty(et_content.text.toString())) {
					UIToast.showMessage("评论的内容不能为空!")
					return@setOnClickListener
				}
				addComment(et_content.text.toString())
			}
		}

		fun set(master_pid: String, slave_pid: String, type: String, username: String) {
			this.master_pid = master_pid
			this.slave_pid = slave_pid
			this.type = type
			this.username = username
		}

		fun hide() {
			// Clears the typed text before closing, so the sent comment is not left in the field.
			et_content.setText("")
			dismiss()
		}

	}

	companion object {

		fun newInstance(): LearningCommentsFragment {
			return LearningCommentsFragment()
		}

	}
}
