/*
 * Converts JSON objects to and from ScheduleModel with Moshi, treating all eleven properties as
 * strings. Reading matches each key against a fixed option table, stores the value in a local and
 * clears that key's bit in an integer mask. The mask then decides between the plain constructor
 * and a defaults constructor that is found by reflection and cached for later calls. Writing emits
 * every property in the same fixed order, and one shared string adapter handles every value in
 * both directions.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleModelJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleModel>() {
    /**
     * Each name's position here is the index selectName returns, which picks the when branch in
     * fromJson and the mask bit 1 shl index that branch clears, so reordering names without
     * changing both breaks decoding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid",
            "start_time", "time_duration", "time_content", "cat_flg", "catname",
            "title", "content", "is_redirect", "url")

    /**
     * Reused for all eleven properties since each is a String; a JSON null read through it comes
     * back as null, which fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Holds the defaults constructor after its first reflective lookup so later decodes skip
     * getDeclaredConstructor; volatile so a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ScheduleModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ScheduleModel)"

    /**
     * Rejects an explicit null for any known key with the error from Util.unexpectedNull, while a
     * key repeated in the input simply keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ScheduleModel {
        var id: String? = null
        var uid: String? = null
        var start_time: String? = null
        var time_duration: String? = null
        var time_content: String? = null
        var cat_flg: String? = null
        var catname: String? = null
        var title: String? = null
        var content: String? = null
        var is_redirect: String? = null
        var url: String? = null
        // Each bit cleared here marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name that is not in options.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    start_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_time", "start_time", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    time_duration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time_duration", "time_duration", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    time_content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time_content", "time_content", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    cat_flg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cat_flg", "cat_flg", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    catname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catname", "catname", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    is_redirect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_redirect", "is_redirect", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with its low eleven bits cleared, that is -1 and 0x7FF.inv(); any missing
        // key leaves its bit set, so if only url is absent the mask is -1024 and the else branch
        // runs.
        if (mask0 == -2048) {
            // All properties were present, so the primary constructor can be called directly.
            return ScheduleModel(
                    id = id as String,
                    uid = uid as String,
                    start_time = start_time as String,
                    time_duration = time_duration as String,
                    time_content = time_content as String,
                    cat_flg = cat_flg as String,
                    catname = catname as String,
                    title = title as String,
                    content = content as String,
                    is_redirect = is_redirect as String,
                    url = url as String
            )
        } else {
            // Missing properties take their default values through the synthetic defaults constructor.
            val localConstructor: Constructor<ScheduleModel> = this.constructorRef
                    ?: ScheduleModel::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the property order, then the mask, whose set bits tell the
            // constructor which parameters to replace with their defaults, then null for the
            // marker parameter; locals of absent properties are passed as null and replaced by
            // those defaults.
            return localConstructor.newInstance(
                    id,
                    uid,
                    start_time,
                    time_duration,
                    time_content,
                    cat_flg,
                    catname,
                    title,
                    content,
                    is_redirect,
                    url,
                    mask0,
                    null
            )
        }
    }

    /**
     * Always writes all eleven names in option order with their string values; a null model throws
     * instead of writing JSON null, leaving nullability to a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ScheduleModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.start_time)
        writer.name("time_duration")
        stringAdapter.toJson(writer, value_.time_duration)
        writer.name("time_content")
        stringAdapter.toJson(writer, value_.time_content)
        writer.name("cat_flg")
        stringAdapter.toJson(writer, value_.cat_flg)
        writer.name("catname")
        stringAdapter.toJson(writer, value_.catname)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("is_redirect")
        stringAdapter.toJson(writer, value_.is_redirect)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
