/*
 * Collects a new training activity and posts it to the server. The staff picks live in the shared
 * Event_utils lists, which initWidget empties and activitiesAdd reads only when it builds its
 * request. The place comes back from BaseMapActivity through onActivityResult. After a successful
 * add or delete the Event_utils flag is raised and the screen closes, so Training_management
 * reloads its list on resume.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject

/**
 * A new training activity of one function tile (fid): its name, its place (picked on the map) and
 * its trainees, lecturers and teachers (picked from the staff lists); submit and delete ask first
 * (SubmitLayoutPopup, DeleteLayoutPopup). Given an id, delete removes that activity.
 */
class New_teaching_activities : BaseActivity() {
    /**
     * Both come from initArgs, and an absent extra becomes an empty string; an empty id means
     * there is no existing activity to delete.
     */
    var fid = ""
    var id = ""
    /**
     * Only a map result fills these; if no place was picked they are sent empty.
     */
    var place = ""
    var lng = ""
    var lat = ""

    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        id = bundle.getString("id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId() = R.layout.new_teaching_activities

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_training_new)
        // Empties the shared picks so choices left from an earlier screen are not submitted with
        // this activity.
        Event_utils.residents.clear()
        Event_utils.lecturer_data.clear()
        Event_utils.teaching_data.clear()
        findViewById<View>(R.id.place_layout).setOnClickListener {
            startActivityForResult(Intent(this, BaseMapActivity::class.java).putExtra("is_save_icon", "0"), 1)
        }
        // All three pickers get one shared bundle; type is fixed at "1", and id is empty for a new
        // activity.
        val people = Bundle().apply { putString("fid", fid); putString("id", id); putString("type", "1") }
        findViewById<View>(R.id.selectParticipant).setOnClickListener { runActivity(mContext, Event_Details_Participant::class.java, people) }
        findViewById<View>(R.id.lecturer_layout).setOnClickListener { runActivity(mContext, Event_Details_lecturer::class.java, people) }
        findViewById<View>(R.id.teaching_layout).setOnClickListener { runActivity(mContext, Event_Details_Teaching::class.java, people) }
        // Delete appears only when an id was passed. Training_management's title button passes fid
        // alone, so the button stays hidden there.
        findViewById<View>(R.id.delete).visibility = if (id.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.delete).setOnClickListener {
            XPopup.Builder(mContext).asCustom(DeleteLayoutPopup(this, mContext)).show()
        }
        findViewById<View>(R.id.submit).setOnClickListener {
            XPopup.Builder(mContext).asCustom(SubmitLayoutPopup(this, mContext)).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The map screen must answer with result code 1, not RESULT_OK; any other code or a
        // missing intent leaves the earlier place as it was.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            place = data.getStringExtra("address") ?: ""
            lng = data.getStringExtra("lng") ?: ""
            lat = data.getStringExtra("lat") ?: ""
            findViewById<TextView>(R.id.place).text = place
        }
    }

    /**
     * Joins the uids with commas, so uids 3 and 7 give "3,7" and an empty list gives an empty
     * string.
     */
    private fun uids(list: List<com.telvoto.baselibrary.model.Resident_model>) = list.joinToString(",") { it.uid }

    /**
     * Builds the request from the trimmed name, the picked place and the three staff lists. On
     * success it raises the reload flag, toasts the server's data.errorMessage and closes.
     */
    fun activitiesAdd() {
        val params = JSONObject()
        params.put("act", Urls.activitiesAdd)
        params.put("uid", Utils.getUid())
        params.put("fid", fid)
        params.put("name", findViewById<EditText>(R.id.activity_name).text.toString().trim())
        params.put("place", place)
        params.put("lng", lng)
        params.put("lat", lat)
        params.put("users", uids(Event_utils.residents))
        params.put("speaker", uids(Event_utils.lecturer_data))
        params.put("teachers", uids(Event_utils.teaching_data))
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(data: String) {
                Event_utils.set_new_teaching_activities(true)
                UIToast.showMessage(JSONObject(data).getJSONObject("data").optString("errorMessage"))
                finish()
            }
        })
    }

    /**
     * Deletes the activity named by id within fid, then raises the reload flag and closes, showing
     * no message.
     */
    fun deleteData() {
        val params = JSONObject()
        params.put("act", Urls.deleteData)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("fid", fid)
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(data: String) {
                Event_utils.set_new_teaching_activities(true)
                finish()
            }
        })
    }
}
