/*
 * Converts EnterHospitalEducationModel to and from a JSON object using Moshi's streaming reader
 * and writer. fromJson matches each key against a fixed options table by index, reads every value
 * through one shared String adapter into a local, and builds the model only after the object is
 * closed. toJson writes all ten keys in a fixed order. Input that is null, or that lacks a key,
 * throws while reading, and a null model throws while writing.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class EnterHospitalEducationModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnterHospitalEducationModel>() {
    /**
     * The order of these keys fixes the indices 0 to 9 that selectName returns in fromJson, so
     * reordering them without renumbering the when branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "ry_edu_id",
            "title",
            "is_read",
            "is_sign",
            "survey",
            "survey_time",
            "createtime",
            "role_type",
            "month",
            "is_show_month"
            )

    /**
     * One adapter serves all ten properties because each one is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "ry_edu_id")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): EnterHospitalEducationModel {
        // Each local stays null until its key is read, and a key that appears twice overwrites the
        // earlier value, so the last one wins.
        var ry_edu_id: String? = null
        var title: String? = null
        var is_read: String? = null
        var is_sign: String? = null
        var survey: String? = null
        var survey_time: String? = null
        var mCreatetime: String? = null
        var mRole_type: String? = null
        var mMonth: String? = null
        var mIs_show_month: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched key's index in options, or -1 for a name not in the
            // table; for example, an extra key "foo" goes to the skip branch.
            when (reader.selectName(this.options)) {
                // A JSON null for a known key throws here at once, before the missing-property
                // check below.
                0 -> ry_edu_id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ry_edu_id",
                        "ry_edu_id", reader)
                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> is_read = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_read",
                        "is_read", reader)
                3 -> is_sign = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_sign",
                        "is_sign", reader)
                4 -> survey = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("survey",
                        "survey", reader)
                5 -> survey_time = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("survey_time",
                        "survey_time", reader)
                6 -> mCreatetime = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createtime",
                        "createtime", reader)
                7 -> mRole_type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role_type",
                        "role_type", reader)
                8 -> mMonth = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month",
                        "month", reader)
                9 -> mIs_show_month = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_show_month",
                        "is_show_month", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value are both skipped so the reader ends up on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and the first such field in argument
        // order throws; for example, input lacking both title and month reports title.
        return EnterHospitalEducationModel(
            ry_edu_id = ry_edu_id ?: throw Util.missingProperty("ry_edu_id", "ry_edu_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            is_read = is_read ?: throw Util.missingProperty("is_read", "is_read", reader),
            is_sign = is_sign ?: throw Util.missingProperty("is_sign", "is_sign", reader),
            survey = survey ?: throw Util.missingProperty("survey", "survey", reader),
            survey_time = survey_time ?: throw Util.missingProperty("survey_time", "survey_time", reader),
            createtime = mCreatetime ?: throw Util.missingProperty("createtime", "createtime", reader),
            role_type = mRole_type ?: throw Util.missingProperty("role_type", "role_type", reader),
            month = mMonth ?: throw Util.missingProperty("month", "month", reader),
            is_show_month = mIs_show_month ?: throw Util.missingProperty("is_show_month", "is_show_month", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: EnterHospitalEducationModel?) {
        // Writing a nullable value needs this adapter wrapped with nullSafe, or it throws here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and all ten are written every
        // time.
        writer.beginObject()
        writer.name("ry_edu_id")
        this.stringAdapter.toJson(writer, value_.ry_edu_id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("is_read")
        this.stringAdapter.toJson(writer, value_.is_read)
        writer.name("is_sign")
        this.stringAdapter.toJson(writer, value_.is_sign)
        writer.name("survey")
        this.stringAdapter.toJson(writer, value_.survey)
        writer.name("survey_time")
        this.stringAdapter.toJson(writer, value_.survey_time)
        writer.name("createtime")
        this.stringAdapter.toJson(writer, value_.createtime)
        writer.name("role_type")
        this.stringAdapter.toJson(writer, value_.role_type)
        writer.name("month")
        this.stringAdapter.toJson(writer, value_.month)
        writer.name("is_show_month")
        this.stringAdapter.toJson(writer, value_.is_show_month)
        writer.endObject()
    }

    override fun toString(): String {
        // The 49 is only the builder's starting capacity, and the result is always
        // GeneratedJsonAdapter(EnterHospitalEducationModel).
        return buildString(49) {
           append("GeneratedJsonAdapter(").append("EnterHospitalEducationModel").append(')') }
    }
}
