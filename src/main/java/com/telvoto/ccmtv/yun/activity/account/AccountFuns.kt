/*
 * Completes a login after the server has returned the user's data. login_json stores the account
 * fields through Utils. If the isdocexam flag is set, it first calls getgpRole to fetch and store
 * gp_type. Both paths end the same way: they broadcast "position_home", close the current
 * activity, and then close every screen in Utils.loginActivitys. getWechatUserinfo is a separate
 * entry point that runs a WeChat authorization through ShareSDK and passes the unionid, icon and
 * nickname to a check supplied by the caller.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Intent
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.old.utils.SharedPreferencesTools
import com.lzy.okgo.model.Response
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * On success this function ends the login flow itself, so on this path login_json leaves the
 * screens open until the reply arrives.
 */
fun getgpRole(activity: BaseActivity) {
    try {
        var url = Urls.CCMTVAPPTP
        var json = JSONObject()
        json.put("act", Urls.gpRole)
        json.put("uid", SharedPreferencesTools.getUid(activity))
        OkGoUtils.post(url, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                try {
                    // The role sits two "data" levels deep. A missing key is caught below, where the
                    // saved login is cleared and the user is told, as on a request error.
                    val gpType = JSONObject(s).getJSONObject("data").getJSONObject("data").getString("gp_type")
                    Utils.saveGp_type(gpType)
                    val intent = Intent()
                    intent.action = "position_home"
                    activity.sendBroadcast(intent)
                    activity.finish()
                    finishLogin()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Utils.cleanUp()
                    UIToast.showMessage("登录失败，请重试")
                }
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                // A network error clears the saved login, and no screen is closed.
                Utils.cleanUp()
            }
        })
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

/**
 * The fields are saved in a fixed order. uid is read first, so a missing uid throws before
 * anything is stored, while a missing userName throws with only the uid saved. Without "mobphone"
 * in data, the phone argument is saved instead.
 */
@Throws(JSONException::class)
fun login_json(activity: BaseActivity, data: JSONObject, phone: String = "", Login_type: String) {
    Utils.saveUid(data.getString("uid"))
    Utils.saveAccount(data.getString("userName"))
    Utils.saveLogin_type(Login_type)
    Utils.savePhone(if (data.has("mobphone")) data.getString("mobphone") else phone)
    // Only the string "1" counts as true; a missing key, "0" or any other value saves false.
    Utils.saveIsdocexam(data.has("isdocexam") && data.getString("isdocexam") == "1")
    // With the flag set, leaving waits for getgpRole's reply; otherwise the same
    // broadcast-and-close steps run at once.
    if (Utils.getIsdocexam()) {
        getgpRole(activity)
    } else {
        val intent = Intent()
        intent.action = "position_home"
        activity.sendBroadcast(intent)
        activity.finish()
        finishLogin()
    }
}

/**
 * 结束所有跟登录相关的界面
 */
fun finishLogin() {
    // Closes every activity in the shared list; the list itself is not emptied here.
    Utils.loginActivitys.forEach {
        it.finish()
    }
}

/**
 * The listener is registered before showUser(null) starts authorization, so the result arrives
 * through these callbacks rather than as a return value.
 */
fun getWechatUserinfo(activity: BaseActivity, checkUnionidBindingUser: (String, String, String) -> Unit) {
    val plat = ShareSDK.getPlatform(Wechat.NAME)
    ShareSDK.setActivity(activity)//回调给自己
    plat.setPlatformActionListener(object : PlatformActionListener {

        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            LogUtil.e("我要看的微信授权信息", platform.db.exportData())
            // unionid, icon and nickname are read from the platform's exported JSON, and getString
            // throws JSONException if any of them is absent.
            val json = JSONObject(platform.db.exportData())
            platform.db.userName
            val unionid = json.getString("unionid")
            val icon = json.getString("icon")
            val nickname = json.getString("nickname")
            //通过wx.unionid去检查是否有绑定用户
            checkUnionidBindingUser(
                unionid,
                icon,
                nickname
            )
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            throwable.printStackTrace()
            // Only an error whose message equals this exact text gets the install prompt; every
            // other error shows its raw message.
            if (throwable.message.equals("WechatClientNotExistException")) {
                UIToast.showMessage("您正在使用微信登录，请先安装微信")
            } else {
                UIToast.showMessage(throwable.message)
            }

        }

        // Cancelling shows nothing and never calls checkUnionidBindingUser.
        override fun onCancel(platform: Platform, i: Int) {

        }
    })
    plat.showUser(null)//授权
}
