/*
 * Fetches the current user's face photo from a face-recognition endpoint and falls back to a
 * medical-examination endpoint, then stores the photo URL against the user id. The network
 * callbacks never parse anything themselves: they pass the raw response string to sendMessage, and
 * the Handler routes it to a parser by message code. parseBaseInfo calls getOldBase only when the
 * first response is not code 200 or has no photo, so the second request runs only after the first
 * yields nothing. Both parsers cut off any query string before saving.
 */
package com.telvoto.baselibrary.utils

import android.os.Handler
import android.os.Message

import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonLoadingCallback
import com.telvoto.baselibrary.network.callback.CommonStringCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 *  人脸照片
 */
class FacePhotoUtil private constructor() {

    /**
     * IO dispatcher for starting requests; SupervisorJob keeps one failed child from cancelling
     * later launches in the same scope.
     */
    private val asyncScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Constructed without a Looper, so it binds to the looper of the thread that first creates the
     * instance. Code 1 carries the face-recognition response and code 0 the fallback response.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> parseOldPhoto(msg.obj as String)
                1 -> parseBaseInfo(msg.obj as String)
            }
        }
    }

    fun checkPhoto() {
        // With no user id nothing is requested, and no photo is saved or cleared.
        if (Utils.getUid().isNotEmpty()) {
            asyncScope.launch {
                async { getBasePhoto() }.await().toString() + "}"
            }
        }
    }

    /**
     * 从人脸识别接口获取照片
     */
    private fun getBasePhoto() {
        OkGoUtils.post(Urls.CERTIFBASEPHOTO, JSONObject().apply {
            put("userId", Utils.getUid())
            put("source", Utils.getSource())
            put("channelId", Utils.getChannelId())
        }.toString(), object : CommonLoadingCallback() {
            override fun onSuccess(result: String?) {
                // A null response sends no message, so neither parsing nor the fallback happens.
                result?.let { sendMessage(1, it) }
            }
        })
    }

    private fun parseBaseInfo(result: String) {
        try {
            if (result.isNotEmpty()) {
                val obj = JSONObject(result)
                // A missing code, any code other than 200, or an empty or absent photo all lead to
                // the fallback request.
                if (obj.has("code") && obj.getInt("code") == 200) {
                    val data = if (obj.has("data")) obj.getJSONObject("data") else null
                    var headPhoto = if (data != null) {
                        if (data.has("photo")) data.getString("photo") else ""
                    } else {
                        ""
                    }
                    if (headPhoto.isNotEmpty()) {
                        if (headPhoto.contains("?")) {
                            headPhoto = headPhoto.substring(0, headPhoto.indexOf("?"))
                        }
                        Utils.saveFacePhoto(Utils.getUid(), headPhoto)
                    } else {
                        getOldBase()
                    }
                } else {
                    getOldBase()
                }
            }
        } catch (e: Exception) {
            // Malformed JSON is only logged; it does not trigger the fallback.
            e.printStackTrace()
        }
    }

    private fun getOldBase() {
        asyncScope.launch {
            async { getOldPhoto() }.await().toString()
        }
    }

    /**
     * 从体检接口获取照片
     */
    private fun getOldPhoto() {
        OkGoUtils.post(Urls.Medical_examination, JSONObject().apply {
            put("act", Urls.getBaseFaceStatus)
            put("uid", Utils.getUid())
        }.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                sendMessage(0, result)
            }
        })
    }

    /**
     * Without a data key nothing is saved; a missing or empty ImageURL saves an empty string,
     * overwriting any earlier photo for this uid.
     */
    private fun parseOldPhoto(result: String) {
        try {
            val obj = JSONObject(result)
            if (obj.has("data")) {
                val data = obj.getJSONObject("data")
                if (data.has("ImageURL")) {
                    var headPhoto = data.getString("ImageURL")
                    if (headPhoto.isNotEmpty()) {
                        if (headPhoto.contains("?")) {
                            headPhoto = headPhoto.substring(0, headPhoto.indexOf("?"))
                        }
                        Utils.saveFacePhoto(Utils.getUid(), headPhoto)
                    } else {
                        Utils.saveFacePhoto(Utils.getUid(), "")
                    }
                } else {
                    Utils.saveFacePhoto(Utils.getUid(), "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Message.obtain takes a message from the shared pool; what selects the parser and obj carries
     * the raw response.
     */
    private fun sendMessage(action: Int, result: String) {
        val message = Message.obtain()
        message.what = action
        message.obj = result
        handler.sendMessage(message)
    }

    companion object {
        @Volatile
        private var instance: FacePhotoUtil? = null

        /**
         * Builds the instance on the first call and returns that same object on later calls.
         */
        fun getInstance(): FacePhotoUtil {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FacePhotoUtil()
                    }
                }
            }
            return instance!!
        }
    }
}
