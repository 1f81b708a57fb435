/*
 * Shows a single note passed in the launch bundle, including the author's avatar, name, date,
 * content and source chapter. Tapping the play cell sends an `ACTION_COLLEGE_VIDEO_PLAY` broadcast
 * that carries a position derived from the note's `play_time`, and then closes this screen.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.NotesModel
import com.telvoto.baselibrary.utils.loadCircleImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.cloudlibrary.R

class CollegeLearningNotesDetailsActivity: BaseActivity() {
    companion object {
        const val DATA_KEY = "DATA_KEY"
    }

    private var notesModel: NotesModel? = null

    override fun initArgs(bundle: Bundle?): Boolean {
        // Requires a bundle holding a `NotesModel` under `DATA_KEY`; a null bundle or a missing
        // entry throws here.
        notesModel = bundle!!.getSerializable(DATA_KEY) as NotesModel
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_learning_notes_details
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("笔记详情")
    }

    override fun initWidget() {
        super.initWidget()
        notesModel?.apply {
            findViewById<ImageView>(R.id.item_iv_portview).loadCircleImage(this.personal_img, R.mipmap.img_default2)
            findViewById<CTextView>(R.id.item_tv_title).text = this.realname
            findViewById<CTextView>(R.id.item_tv_date).text = this.create_time
            findViewById<CTextView>(R.id.item_tv_comment).text = this.content
            findViewById<TextView>(R.id.tv_from).text = "来源：" + this.chapter_title
        }
        findViewById<LinearLayout>(R.id.ll_play_cell).setOnClickListener {
            val intent = Intent()
            intent.action = ActionEnum.ACTION_COLLEGE_VIDEO_PLAY.action
            // Stays 0 whenever `play_time` cannot be converted, so the broadcast is still sent,
            // just with the default position.
            var position = 0
            try {
                // Converts `play_time` with `Utils.date2TimeStamp` using the "HH:mm:ss" pattern
                // and narrows the result to an Int for the extra.
                position = Utils.date2TimeStamp(notesModel!!.play_time, "HH:mm:ss").toInt()
            } catch (e: Exception) {
            }
            intent.putExtra("POSITION_KEY", position)
            sendBroadcast(intent)
            // Closes the details screen right after broadcasting, returning the user to the screen
            // below.
            finish()
        }
    }
}
