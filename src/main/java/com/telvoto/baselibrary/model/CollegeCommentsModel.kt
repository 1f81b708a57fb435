package com.telvoto.baselibrary.model

/**
 * The comments of a college-learning chapter (ChapterCommentList's data): one row each in list.
 */
data class CollegeCommentsModel(
    var list: List<CommentsListModel> = ArrayList()
)
