package com.telvoto.baselibrary.model

/** One page of saved videos (getManageCollection id "1"). */
data class VideoCollectionListModel(val data: List<VideoCollectionModel> = listOf())

/** One page of saved conferences (getManageCollection id "2"). */
data class MeetingCollectionListModel(val data: List<MeetingCollectionModel> = listOf())

data class MeetingCollectionModel(val id: String = "", val title: String = "", val picurl: String = "")

/** One page of saved study packages (getManageCollection id "3"). */
data class StudyCollectionListModel(val data: List<StudyCollectionModel> = listOf())

/** One page of saved articles (getManageCollection id "4"). */
data class ArticleCollectionListModel(val data: List<ArticleCollectionModel> = listOf())
