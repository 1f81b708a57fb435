/*
 * One Robolectric test of the PDF book reader. It passes a two-chapter book whose current chapter
 * is "c2" and checks that chapter's PDF loads first. It then taps the first row of the chapter
 * list and checks two things: the page reloads with that chapter's URL, and a recordDzsRead
 * request carries the book id "9" and chapter id "c1".
 */
package com.telvoto.ccmtv.yun.activity.book

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.model.Video_book_Entity
import com.telvoto.baselibrary.model.Video_book_chapter
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.old.widget.ProgressWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookReaderTest {
    private val server = StandInServer.server

    @Test
    fun readerOpensTheCurrentChapterAndRecordsEachChapterChosen() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("recordDzsRead", """{"status":1,"data":{}}""")
        // The second argument, "c2", selects which chapter opens first, as the assertion on the
        // loaded URL shows.
        val book = Video_book_Entity("9", "c2", 0, listOf(
            Video_book_chapter("c1", "第一章", "http://b/1.pdf"), Video_book_chapter("c2", "第二章", "http://b/2.pdf")))
        val reader = Robolectric.buildActivity(Book_PDFViewerActivity::class.java,
            Intent().putExtra("title", "内科学").putExtra("pdf_url", book)).setup().get()
        val page = reader.findViewById<ProgressWebView>(R.id.progresswebview)
        assertEquals("http://b/2.pdf", shadowOf(page).lastLoadedUrl)

        val chapters = reader.findViewById<RecyclerView>(R.id.chapter)
        // The chapter rows are bound after setup, so the test waits until both are laid out before
        // reading them.
        StandInServer.idleUntil { chapters.childCount == 2 }
        assertEquals("第一章", (chapters.getChildAt(0) as TextView).text.toString())
        chapters.getChildAt(0).performClick()
        assertEquals("http://b/1.pdf", shadowOf(page).lastLoadedUrl)
        // The read record goes out after the click and is not there at once, so the test waits for
        // it before parsing its body.
        StandInServer.idleUntil { server.last("recordDzsRead") != null }
        val sent = JSONObject(server.last("recordDzsRead").data)
        assertEquals("9", sent.getString("id"))
        assertEquals("c1", sent.getString("cid"))
    }
}
