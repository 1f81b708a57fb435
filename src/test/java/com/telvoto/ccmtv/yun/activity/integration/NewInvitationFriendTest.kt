/*
 * Tests the invite-a-friend poster. The getinvitefriends reply fills the author and content, iv_ma
 * must hold a QR bitmap, and the share row must copy the share link and report a failed share with
 * a toast. A second test checks that a refused reply shows the server's errorMessage as a toast
 * instead.
 */
package com.telvoto.ccmtv.yun.activity.integration

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewInvitationFriendTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun theInvitationPosterCarriesTheQrCodeAndCanBeSharedOrCopied() {
        // status is the string "1". The content field is HTML, and share.linkurl is separate from
        // qrcodeurl.
        StandInServer.answer("getinvitefriends", """{"data":{"status":"1","data":{"content":{"message":"一起来学习","author":"张医生",
            "content":"<b>注册送积分</b>","picul":"","qrcodeurl":"https://invite.example/u/1001"},"share":{"linkurl":"https://invite.example/l/1001"}}}}""")
        val invite = Robolectric.buildActivity(NewInvitationFriend::class.java).setup().get()
        // The test waits on msg_content; once it has text, the author, content and QR image are
        // read.
        StandInServer.idleUntil { invite.findViewById<TextView>(R.id.msg_content).text.isNotEmpty() }

        assertEquals("张医生", invite.findViewById<TextView>(R.id.msg_author).text.toString())
        // The HTML bold tags are dropped, leaving only the text.
        assertEquals("注册送积分", invite.findViewById<TextView>(R.id.tv_yao_content).text.toString())
        // The cast requires iv_ma to hold a BitmapDrawable and throws ClassCastException for any
        // other drawable type.
        assertNotNull((invite.findViewById<ImageView>(R.id.iv_ma).drawable as BitmapDrawable).bitmap)
        val shares = invite.findViewById<RecyclerView>(R.id.rl_share_list)
        // A forced layout of 1080 by 200 makes holders for positions 0 and 2 exist.
        shares.measure(0, 0); shares.layout(0, 0, 1080, 200)

        // Position 2 must copy linkurl, not qrcodeurl, to the clipboard.
        shares.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val clip = (invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://invite.example/l/1001", clip.getItemAt(0).text.toString())

        // sharing goes to the share service stand-in, which reports failure; the screen tells the user
        shares.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "分享失败" }
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedInvitationShowsTheServersMessage() {
        // status "0" must lead to the errorMessage toast instead of the poster.
        StandInServer.answer("getinvitefriends", """{"data":{"status":"0","errorMessage":"活动已结束"}}""")
        // The controller is not kept, because only the toast is checked.
        Robolectric.buildActivity(NewInvitationFriend::class.java).setup()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "活动已结束" }
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast())
    }
}
