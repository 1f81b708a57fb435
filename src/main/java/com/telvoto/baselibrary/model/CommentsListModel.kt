package com.telvoto.baselibrary.model

/**
 * One comment on a college-learning chapter: who wrote it (personal_img, username), when and its
 * text, as a chapter note (NotesModel) gives them.
 */
data class CommentsListModel(
    var personal_img: String = "",
    var username: String = "",
    var create_time: String = "",
    var content: String = ""
)
