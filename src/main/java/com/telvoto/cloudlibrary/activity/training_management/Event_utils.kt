package com.telvoto.cloudlibrary.activity.training_management

import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.baselibrary.model.Resident_model

/**
 * What the activity detail screen shares with the screens it opens (files, people, leave requests,
 * the file host), and whether the activity lists must reload when shown again.
 */
object Event_utils {
    // The setter takes another JVM name: the default one (set_new_teaching_activities) is the
    // function below.
    @set:JvmName("setIs_new_teaching_activities")
    var is_new_teaching_activities = false
    var http = ""
    var activity_record_data = ""
    val courseware_data: MutableList<Courseware> = mutableListOf()
    val photos: MutableList<Courseware> = mutableListOf()
    val hands: MutableList<Courseware> = mutableListOf()
    val accompanying_notes_datas: MutableList<Courseware> = mutableListOf()
    var videoList: MutableList<Courseware> = mutableListOf()
        private set
    var residents: MutableList<Resident_model> = mutableListOf()
    var lecturer_data: MutableList<Resident_model> = mutableListOf()
    var teaching_data: MutableList<Resident_model> = mutableListOf()
    val leave_data: MutableList<Event_Details_Leave_bean> = mutableListOf()

    fun set_new_teaching_activities(changed: Boolean) {
        is_new_teaching_activities = changed
    }

    fun setVideoList(list: MutableList<Courseware>) {
        videoList = list
    }
}
