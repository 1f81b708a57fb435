package com.telvoto.baselibrary.model

import java.io.Serializable

/** An e-book handed to the reader: its id, the chapter being read (cid) and its chapters. */
data class Video_book_Entity(
    var id: String = "",
    var currently: String = "",
    var current_position: Int = 0,
    var book_url: List<Video_book_chapter> = ArrayList()
) : Serializable

/** One chapter of an e-book: its id, title and the address of its PDF page. */
data class Video_book_chapter(
    var cid: String = "",
    var title: String = "",
    var pdfurl: String = ""
) : Serializable
