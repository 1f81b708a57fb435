/*
 * Sends requests through OkGoUtils to the local API server and checks what arrives there and what
 * reaches each callback. setUp clears the server's log and saves a login, and each test sets the
 * server's answers per act before its call. idleUntil then runs the main looper until the callback
 * has fired, since answers come back on it. Only the test that builds a screen leaves one for
 * tearDown to destroy.
 */
package com.telvoto.baselibrary.network

import android.util.Base64
import com.lzy.okgo.model.Response
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.callback.CommonLoadingCallback
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OkGoUtilsTest {
    /**
     * Reading this field first touches StandInServer, which starts the server and sets the
     * ccmtv.server setting.
     */
    private val server = StandInServer.server

    class PlainActivity : BaseActivity() {
        override fun getContentLayoutId() = 0
    }

    private var screen: ActivityController<PlainActivity>? = null

    @After
    fun tearDown() {
        screen?.destroy()
    }

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
        Utils.saveAccount("doctor")
        Utils.savePassword("secret")
    }

    /**
     * The fields arrive Base64-encoded twice, so they are decoded twice.
     */
    private fun decode(text: String) = String(Base64.decode(Base64.decode(text, Base64.DEFAULT), Base64.DEFAULT))

    @Test
    fun postReachesTheServerOfTheSettingAndHandsItsAnswerToTheCallback() {
        // Urls has taken its base from that setting.
        assertTrue(Urls.CCMTVAPPTP.startsWith(server.url()))
        StandInServer.answer("ccmtvAbout", """{"code":200,"status":1,"data":{"describe":"about"}}""")
        var result: String? = null
        OkGoUtils.post(Urls.CCMTVAPPTP, JSONObject().put("act", "ccmtvAbout").put("uid", "1001").toString(),
            object : CommonStringCallback() {
                override fun onSuccess(s: String) {
                    result = s
                }
            })
        StandInServer.idleUntil { result != null }

        assertEquals("about", JSONObject(result!!).getJSONObject("data").getString("describe"))
        val sent = server.last("ccmtvAbout")
        // data holds the request JSON; datacheck holds the saved account and password along with
        // the source.
        assertEquals("1001", JSONObject(decode(sent.fields["data"]!!)).getString("uid"))
        val check = JSONObject(decode(sent.fields["datacheck"]!!))
        assertEquals("doctor", check.getString("userAccount"))
        assertEquals("secret", check.getString("password"))
        assertEquals("Android", check.getString("source"))
    }

    @Test
    fun aRefusalGoesToOnErrorWithTheReplyAndToastsItsMessage() {
        // code 200 with status 0 counts as a refusal.
        StandInServer.answer("codecheck", """{"code":200,"status":0,"data":{"errorMessage":"wrong code"}}""")
        var error: Response<String>? = null
        var success = false
        OkGoUtils.post(Urls.CCMTVAPPTP, JSONObject().put("act", "codecheck").toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    success = true
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    error = response
                }
            })
        StandInServer.idleUntil { error != null }

        assertTrue(!success)
        // The exception's message is the whole reply, so its status can be read back.
        assertEquals(0, JSONObject(error!!.exception.message!!).getInt("status"))
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyUidSendsNothingAndAsksForTheLogin() {
        screen = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val activity = screen!!.get()
        var called = false
        // An empty uid is caught before sending: no request reaches the server and the callback
        // never succeeds.
        OkGoUtils.post(Urls.CCMTVAPPTP, JSONObject().put("act", "getUserInfo").put("uid", "").toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    called = true
                }
            })
        // A condition that already holds skips the loop, so this idles the main looper once,
        // letting the toast land.
        StandInServer.idleUntil { true }

        assertTrue(!called)
        assertTrue(server.requests().isEmpty())
        assertEquals(activity.getString(com.telvoto.baselibrary.R.string.label_login_27), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uploadsAFileWithTheRequest() {
        StandInServer.answer("imgfileupload", """{"code":200,"status":1,"data":{"url":"a.jpg"}}""")
        // A 2048-byte file, whose size the server must report unchanged.
        val file = java.io.File.createTempFile("face", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        var result: String? = null
        OkGoUtils.uploadFile(Urls.CCMTVAPPTP, JSONObject().put("act", "imgfileupload").toString(), file,
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String) {
                    result = s
                }
            })
        StandInServer.idleUntil { result != null }

        val upload = server.last("imgfileupload").files.single()
        assertEquals(file.name, upload.fileName)
        assertEquals(2048L, upload.size)
    }

    @Test
    fun aJsonPostCarriesTheVerifyTokenInItsHeaders() {
        // The token is saved as JSON text; its uid, org_id and token fields become the X-User-Id,
        // X-Org-Id and X-token headers.
        Utils.saveVerifyToken("""{"uid":"1001","org_id":"9","token":"t0k"}""")
        // The server's act for this URL is the URL's last path segment.
        StandInServer.answer(Urls.CERTIFBASEPHOTO.substringAfterLast('/'), """{"code":200,"data":{"photo":"p.jpg"}}""")
        var result: String? = null
        OkGoUtils.post(Urls.CERTIFBASEPHOTO, JSONObject().put("userId", "1001").toString(),
            object : CommonLoadingCallback() {
                override fun onSuccess(s: String?) {
                    result = s
                }
            })
        StandInServer.idleUntil { result != null }

        val sent = server.requests().last()
        assertEquals("1001", sent.header("X-User-Id"))
        assertEquals("9", sent.header("X-Org-Id"))
        assertEquals("t0k", sent.header("X-token"))
        assertEquals("1001", JSONObject(sent.json).getString("userId"))
        // This URL gets the JSON as the plain body, with no encoded data field.
        assertNull(sent.fields["data"])
    }
}
