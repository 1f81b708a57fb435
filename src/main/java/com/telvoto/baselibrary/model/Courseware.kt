package com.telvoto.baselibrary.model

/**
 * One file of a training activity (courseware, photo, handwritten note, video, shared file).
 * The detail screens fill it from the server's names (name/url_name, url, show_oss_url,
 * local_path/update for the video file, is_local for "already on the server"); the file screen
 * (Event_Courseware) reads and changes file_name, file_path, file_path_oss, file_video and
 * is_upload. Each pair is one value: the constructor takes either name.
 */
class Courseware(
    var id: String? = "",
    var http: String? = "",
    name: String? = null,
    url: String? = null,
    show_oss_url: String? = null,
    local_path: String? = null,
    is_upload: Boolean = false,
    is_local: Boolean = false,
    var current_progress: Int = 0,
    url_name: String? = null,
    update: String? = null,
    var can_choice: Boolean = false,
    var type: Int = 0,
    file_name: String? = null,
    file_path: String? = null,
    file_path_oss: String? = null,
    file_video: String? = null,
    var file_relative_path: String = ""
) {
    var file_name: String = file_name ?: name ?: url_name ?: ""
    var file_path: String = file_path ?: url ?: ""
    var file_path_oss: String = file_path_oss ?: show_oss_url ?: ""
    var file_video: String = file_video ?: local_path ?: update ?: ""
    var is_upload: Boolean = is_upload || is_local
}
