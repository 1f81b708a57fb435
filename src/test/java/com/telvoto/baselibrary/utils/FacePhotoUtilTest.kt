/*
 * Checks that FacePhotoUtil.checkPhoto asks the face service for the user's photo first. It turns
 * to the exam service only when that photo is empty.
 */
package com.telvoto.baselibrary.utils

import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.config.Urls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FacePhotoUtilTest {
    private val server = StandInServer.server
    private val photoAct = Urls.CERTIFBASEPHOTO.substringAfterLast('/')

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
        // Each test has the exam service's answer ready, so a fall-back request would be answered.
        StandInServer.answer(Urls.getBaseFaceStatus, """{"status":1,"data":{"ImageURL":"http://127.0.0.1/old.jpg"}}""")
    }

    @Test
    fun asksTheFaceServiceForTheUsersPhoto() {
        StandInServer.answer(photoAct, """{"code":200,"data":{"photo":"http://127.0.0.1/p.jpg?sign=1"}}""")
        FacePhotoUtil.getInstance().checkPhoto()
        StandInServer.idleUntil { server.requests().isNotEmpty() }
        // Waiting a second that never ends early gives any fall-back request time to arrive before
        // checking there was none.
        StandInServer.idleUntil(1_000) { false }

        assertEquals("1001", org.json.JSONObject(server.last(photoAct).json).getString("userId"))
        assertNull(server.last(Urls.getBaseFaceStatus))
    }

    @Test
    fun fallsBackToTheExamServiceWhenItHasNoPhoto() {
        StandInServer.answer(photoAct, """{"code":200,"data":{"photo":""}}""")
        FacePhotoUtil.getInstance().checkPhoto()
        StandInServer.idleUntil { server.last(Urls.getBaseFaceStatus) != null }

        // The exam service is asked under getBaseFaceStatus itself as its act.
        assertEquals(Urls.getBaseFaceStatus, server.last(Urls.getBaseFaceStatus).act)
    }
}
