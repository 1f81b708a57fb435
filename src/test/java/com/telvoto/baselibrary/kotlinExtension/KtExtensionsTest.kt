/*
 * Checks the convert extensions that build a comment model from JSON and a download model from a
 * video quality.
 */
package com.telvoto.baselibrary.kotlinExtension

import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.VideoCommetDataModel
import com.telvoto.baselibrary.utils.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KtExtensionsTest {

    @Test
    fun buildsACommentFromItsJsonAndADownloadFromItsQuality() {
        // The saved account is the name given to a comment whose username is empty.
        Utils.saveAccount("doctor")
        val json = JSONObject().put("id", 12).put("pid", "0").put("uid", "1001").put("username", "")
            .put("content", "好课").put("is_from", "app").put("is_checked", "1").put("lev", "2")
        // Its icon and aid do not carry over: the result equals a model built from the JSON alone.
        val stale = VideoCommetDataModel(icon = "old.png", aid = "9")

        // keys copied as text, is_from/is_checked renamed, missing keys empty, no name → the account
        assertEquals(VideoCommetDataModel(id = "12", pid = "0", uid = "1001", username = "doctor", content = "好课",
            _from = "app", _checked = "1", lev = "2"), stale.convert(json))
        assertEquals("张医生", VideoCommetDataModel().convert(JSONObject().put("username", "张医生")).username)

        val old = DownloadVideoModel().apply { videoName = "旧视频"; videoUrl = "http://127.0.0.1/v/sd.mp4" }
        val download = old.convert(DefinitionModel("高清", "http://127.0.0.1/v/hd.mp4"))
        assertEquals("http://127.0.0.1/v/hd.mp4", download.videoUrl)
        // The old name is not kept; only the URL comes from the quality.
        assertEquals("", download.videoName)
    }
}
