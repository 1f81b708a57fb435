package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonClass

/**
 * One person of a training activity (participant, lecturer, teacher; getActivitiesUsers and the
 * staff lists; Moshi reads it through Resident_modelJsonAdapter). The detail screens build it from
 * uid and realname; the lists show name and key selections by id, which default to those.
 */
@JsonClass(generateAdapter = true)
class Resident_model(
    var uid: String = "",
    var realname: String = "",
    var is_select: Boolean = false,
    id: String? = null,
    var username: String = "",
    name: String? = null,
    imgUrl: String? = null,
    ls_enrollment_year: String? = null,
    mobphone: String? = null,
    base_name: String? = null,
    plan_name: String? = null,
    is_temp: String? = null,
    lat: String? = null,
    lng: String? = null,
    place: String? = null,
    sign_time: String? = null,
    sign: String? = null,
    appraise_url: String? = null,
    hospital: String? = null,
    var itemType: Int = 0,
    files_info: MutableList<Files_info>? = null
) {
    var id: String = id ?: uid
    var name: String = name ?: realname
    var imgUrl: String = imgUrl ?: ""
    var ls_enrollment_year: String = ls_enrollment_year ?: ""
    var mobphone: String = mobphone ?: ""
    var base_name: String = base_name ?: ""
    var plan_name: String = plan_name ?: ""
    var is_temp: String = is_temp ?: ""
    var lat: String = lat ?: ""
    var lng: String = lng ?: ""
    var place: String = place ?: ""
    var sign_time: String = sign_time ?: ""
    var sign: String = sign ?: ""
    var appraise_url: String = appraise_url ?: ""
    var hospital: String = hospital ?: ""
    var files_info: MutableList<Files_info> = files_info ?: mutableListOf()
}
