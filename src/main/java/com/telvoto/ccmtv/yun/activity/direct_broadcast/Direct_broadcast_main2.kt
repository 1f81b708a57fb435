/*
 * Lets a user join a Vhall live webinar by entering a display name, webinar id and password. Text
 * watchers on the three fields enable the login button only when every field has non-blank text. A
 * click posts the id and password to the app server, whose reply supplies the webinar id and guest
 * password. Those values fill the shared param and the entered fields are saved for next time,
 * then reading vall logs in to Vhall and opens WatchActivity with param. Finishing the screen logs
 * out of Vhall, and setup asks for camera, audio, phone-state and storage permissions.
 */
package com.telvoto.ccmtv.yun.activity.direct_broadcast

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.vhall.business.VhallSDK
import com.vhall.business.data.UserInfo
import com.vhall.business.data.source.UserInfoDataSource
import com.vhall.uilibs.Param
import com.vhall.uilibs.watch.WatchActivity

import org.json.JSONObject

class Direct_broadcast_main2 : BaseActivity() {

    /**
     * Filled by the success handler in getOALiveInfo before vall is read, then handed to
     * WatchActivity as a Serializable.
     */
    var param = Param()

    // Logs in to Vhall on each access and opens the watch screen on success
    val vall: Unit get() {
        // The name field's text is passed as both of the first two arguments.
        VhallSDK.loginByThirdId(
            findViewById<EditText>(R.id.name_ed).text.toString(),
            findViewById<EditText>(R.id.name_ed).text.toString(),
            Utils.getUserIcon(),
            object : UserInfoDataSource.UserInfoCallback {
                override fun onSuccess(userInfo: UserInfo) {
                    if (fastClick()) {
                        // The Bundle carries type 1 and the param filled from the server reply.
                        runActivity(mContext, WatchActivity::class.java, Bundle().apply {
                            putInt("type", 1)
                            putSerializable("param", param)
                        })
                    }
                }

                override fun onError(errorCode: Int, reason: String) {
                    // A failed Vhall login only shows the reason as a toast, and the user stays on
                    // this screen.
                    UIToast.showMessage(reason)
                }

            }
        )
    }


    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_meeting_1)

        requestPermission()
        findViewById<EditText>(R.id.name_ed).paint.setFakeBoldText(true)
        findViewById<EditText>(R.id.id_ed).paint.setFakeBoldText(true)
        findViewById<EditText>(R.id.password_ed).paint.setFakeBoldText(true)
        findViewById<EditText>(R.id.name_ed).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                islogin_click()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<EditText>(R.id.id_ed).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                islogin_click()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<EditText>(R.id.password_ed).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                islogin_click()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<TextView>(R.id.login_Button).setOnClickListener {
            getOALiveInfo()
        }
        // Must come after setOnClickListener, because Android's setOnClickListener makes the view
        // clickable; this keeps the button disabled until islogin_click sees all three fields
        // filled.
        findViewById<TextView>(R.id.login_Button).isClickable = false
    }

    override fun initData() {
        super.initData()
        // Each setText passes through any TextWatcher already attached to the field, so restored
        // values can enable the button without any typing.
        findViewById<EditText>(R.id.name_ed).setText(Utils.getMeeting_name())
        findViewById<EditText>(R.id.id_ed).setText(Utils.getMeeting_id())
        findViewById<EditText>(R.id.password_ed).setText(Utils.getMeeting_password())
    }


    override fun getContentLayoutId(): Int {

        return R.layout.direct_broadcast_main2
    }

    fun islogin_click() {
        // Fields are trimmed first, so blanks count as empty: name "Ann", id "123" and password "
        // " leave the button unclickable with background button_bg3.
        if (findViewById<EditText>(R.id.name_ed).text.toString().trim().length > 0 &&
            findViewById<EditText>(R.id.id_ed).text.toString().trim().length > 0 &&
            findViewById<EditText>(R.id.password_ed).text.toString().trim().length > 0
        ) {
            findViewById<TextView>(R.id.login_Button).setBackgroundResource(R.drawable.button_bg1)
            findViewById<TextView>(R.id.login_Button).isClickable = true
        } else {
            findViewById<TextView>(R.id.login_Button).setBackgroundResource(R.drawable.button_bg3)
            findViewById<TextView>(R.id.login_Button).isClickable = false
        }


    }

    fun getOALiveInfo() {
        val url = Urls.CCMTVAPP_PUTHApi
        val params = JSONObject()
        params.put("act", Urls.getOALiveInfo)
        params.put("uid", Utils.getUid())
        // The id and password are sent untrimmed, exactly as typed.
        params.put("webinar_id", findViewById<EditText>(R.id.id_ed).text.toString())
        params.put("password", findViewById<EditText>(R.id.password_ed).text.toString())

        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(body: String) {
                val result = JSONObject(body)
                // The reply nests the payload as data.data, and a missing key makes getJSONObject
                // or getString throw JSONException.
                val data = result.getJSONObject("data").getJSONObject("data")
                // 活动ID watchId
                param.watchId = data.getString("webinar_id")
                // watchId and webinar_id both take the server's webinar_id.
                param.webinar_id = data.getString("webinar_id")
                //U密码
                param.key = data.getString("guest_password")

                // Saved only after a successful server reply, so initData later restores the last
                // accepted values.
                Utils.saveMeeting_id(findViewById<EditText>(R.id.id_ed).text.toString())
                Utils.saveMeeting_password(findViewById<EditText>(R.id.password_ed).text.toString())
                Utils.saveMeeting_name(findViewById<EditText>(R.id.name_ed).text.toString())

                // Reading the property runs its getter, which starts the Vhall login; it comes
                // last because param must already be filled.
                vall
            }
        })
    }


    override fun finish() {
        // Ends the Vhall session on every finish, whether or not the login succeeded.
        VhallSDK.logout()
        super.finish()
    }

    var permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun requestPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            //运行环境在小于 Android 6.0（API 23） 系统中，不需要请求运行时权限
            return
        }
        // REQUEST_PERMISSIONS, which is 1, identifies this request in the permission result
        // callback.
        ActivityCompat.requestPermissions(
                this,
            permissions,
                REQUEST_PERMISSIONS
        )
    }

    companion object {
        private const val REQUEST_PERMISSIONS = 1
    }


}
