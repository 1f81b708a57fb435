/*
 * Describes one record mapped from JSON, with ten non-null String fields named exactly as their
 * JSON keys. Moshi code generation reads and writes it, so a missing or null key fails when the
 * record is parsed.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnterHospitalEducationModel (val ry_edu_id:String,
                                        val title:String,
                                        val is_read:String,
                                        val is_sign:String,
                                        val survey:String,
                                        val survey_time:String,
                                        val createtime:String,
                                        val role_type:String,
                                        val month:String,
                                        val is_show_month:String)
