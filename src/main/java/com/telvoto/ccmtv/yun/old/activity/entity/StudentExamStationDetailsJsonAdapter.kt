/*
 * Converts between JSON objects and StudentExamStationDetails, reading and writing ten string
 * properties under the same snake_case keys. fromJson walks the object once. It matches each key
 * against options by index, stores the string in a local variable and clears that index's bit in
 * mask0; unknown keys are skipped and explicit nulls throw. If every key was seen it calls the
 * primary constructor directly; otherwise it passes the bit mask to a default-arguments
 * constructor that it finds by reflection and caches in constructorRef. toJson writes all ten keys
 * in a fixed order.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StudentExamStationDetailsJsonAdapter(moshi: Moshi): JsonAdapter<StudentExamStationDetails>() {
    /**
     * The position of each name is the index that selectName returns, so it must match the when
     * branches, their bit values and the all-present constant in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("score_id", "score",
        "station_id", "station_name", "s_time", "e_time", "point_name", "site_name", "check_score",
        "status")

    /**
     * One String adapter serves all ten properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "score_id")

    /**
     * The constructor is looked up once and cached; the field is volatile so other threads see the
     * stored value, and two threads racing on the first call would only look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<StudentExamStationDetails>? = null

    /**
     * The capacity 47 is the exact length of the result: 21 characters for the prefix, 25 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(47)
        .append("GeneratedJsonAdapter(").append("StudentExamStationDetails").append(')')
        .toString()

    override fun fromJson(reader: JsonReader): StudentExamStationDetails {
        var score_id: String? = null
        var score: String? = null
        var station_id: String? = null
        var station_name: String? = null
        var s_time: String? = null
        var e_time: String? = null
        var point_name: String? = null
        var site_name: String? = null
        var check_score: String? = null
        var status: String? = null
        // Bit i set means the property at options index i has not been read yet, so all bits start
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a known key, or -1 for any other key.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both the name and its value must be consumed so that the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    score_id = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null throws instead of falling back to the property's
                    // default, and the same holds for every key below.
                    if (score_id == null) {
                        throw Util.unexpectedNull("score_id", "score_id", reader)
                    }
                    // If a key repeats, the later value overwrites the earlier one and the same
                    // bit is cleared again, so the mask is unaffected.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    score = this.stringAdapter.fromJson(reader)
                    if (score == null) {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    station_id = this.stringAdapter.fromJson(reader)
                    if (station_id == null) {
                        throw Util.unexpectedNull("station_id", "station_id", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    station_name = this.stringAdapter.fromJson(reader)
                    if (station_name == null) {
                        throw Util.unexpectedNull("station_name", "station_name", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    s_time = this.stringAdapter.fromJson(reader)
                    if (s_time == null) {
                        throw Util.unexpectedNull("s_time", "s_time", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    e_time = this.stringAdapter.fromJson(reader)
                    if (e_time == null) {
                        throw Util.unexpectedNull("e_time", "e_time", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    point_name = this.stringAdapter.fromJson(reader)
                    if (point_name == null) {
                        throw Util.unexpectedNull("point_name", "point_name", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    site_name = this.stringAdapter.fromJson(reader)
                    if (site_name == null) {
                        throw Util.unexpectedNull("site_name", "site_name", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    check_score = this.stringAdapter.fromJson(reader)
                    if (check_score == null) {
                        throw Util.unexpectedNull("check_score", "check_score", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    status = this.stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with bits 0 to 9 cleared, which means all ten keys arrived, so none of the
        // !! checks below can fail.
        if (mask0 == -1024) {
            return StudentExamStationDetails(score_id!!, score!!, station_id!!, station_name!!,
            s_time!!, e_time!!, point_name!!, site_name!!, check_score!!, status!!)
        }
        // Some properties were absent: the synthetic constructor applies their defaults.
        val localConstructor: Constructor<StudentExamStationDetails> = this.constructorRef ?:
        StudentExamStationDetails::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // Example: if only status was absent, mask0 is -1024 or 512 = -512, so only bit 9 is set
        // and status gets its default. The null status passed here is ignored, and the final null
        // fills the marker parameter.
        return localConstructor.newInstance(score_id, score, station_id, station_name, s_time,
            e_time, point_name, site_name, check_score, status, mask0, null)
    }

    /**
     * Every property is written, even one that holds its default value, because the class's values
     * are non-null strings.
     */
    override fun toJson(writer: JsonWriter, value_: StudentExamStationDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score_id")
        this.stringAdapter.toJson(writer, value_.score_id)
        writer.name("score")
        this.stringAdapter.toJson(writer, value_.score)
        writer.name("station_id")
        this.stringAdapter.toJson(writer, value_.station_id)
        writer.name("station_name")
        this.stringAdapter.toJson(writer, value_.station_name)
        writer.name("s_time")
        this.stringAdapter.toJson(writer, value_.s_time)
        writer.name("e_time")
        this.stringAdapter.toJson(writer, value_.e_time)
        writer.name("point_name")
        this.stringAdapter.toJson(writer, value_.point_name)
        writer.name("site_name")
        this.stringAdapter.toJson(writer, value_.site_name)
        writer.name("check_score")
        this.stringAdapter.toJson(writer, value_.check_score)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
