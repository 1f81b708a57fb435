/*
 * Converts between JSON objects and TaskVideoList values for Moshi. fromJson walks the object once
 * and reads each of the seven known keys as a non-null string, skipping unknown keys. It marks
 * each key it sees by clearing a bit in a mask. If every key appeared, the plain constructor is
 * called. If not, a reflective constructor, looked up once and cached, receives the values read so
 * far plus the mask. toJson writes all seven properties in a fixed order. Adding a key means
 * updating options, the when branches, the mask bits, the constant check and both constructor
 * calls together.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TaskVideoListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskVideoList>() {
    /**
     * Key position is the index that selectName returns and the mask bit it clears: aid is 0 with
     * bit 0x1, and so on up to status, which is 6 with bit 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aid",
            "title",
            "picurl",
            "vtime",
            "is_show",
            "type",
            "status")

    /**
     * One String adapter reads and writes all seven keys, because each property is a String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "aid")

    /**
     * Cached reflective constructor. Volatile publishes the reference across threads; concurrent
     * first calls may each look it up, and any one of the results is kept.
     */
    @Volatile
    private var constructorRef: Constructor<TaskVideoList>? = null

    /**
     * The capacity of 35 matches the exact length of "GeneratedJsonAdapter(TaskVideoList)".
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("TaskVideoList").append(')') }

    override fun fromJson(reader: JsonReader): TaskVideoList {
        var aid: String? = null
        var title: String? = null
        var picurl: String? = null
        var vtime: String? = null
        var is_show: String? = null
        var type: String? = null
        var status: String? = null
        // -1 has all bits set, so each bit from 0x1 to 0x40 still set after the loop marks a key
        // that was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values. A repeated known key replaces the
            // earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    aid = stringAdapter.fromJson(reader)
                    // A JSON null for a present key is an error, so a present key never produces a
                    // null value.
                    if (aid == null) {
                        throw Util.unexpectedNull("aid", "aid", reader)
                    }
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    picurl = stringAdapter.fromJson(reader)
                    if (picurl == null) {
                        throw Util.unexpectedNull("picurl", "picurl", reader)
                    }
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    vtime = stringAdapter.fromJson(reader)
                    if (vtime == null) {
                        throw Util.unexpectedNull("vtime", "vtime", reader)
                    }
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    is_show = stringAdapter.fromJson(reader)
                    if (is_show == null) {
                        throw Util.unexpectedNull("is_show", "is_show", reader)
                    }
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask0 = mask0 and (0x40.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means all seven low bits (0x7f) were cleared. Example: an object with only
        // aid and title leaves the mask at 0xfffffffc, with bits 0x4 through 0x40 still set. The
        // else path then passes null for those five properties along with that mask.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TaskVideoList(
                    aid = aid!!,
                    title = title!!,
                    picurl = picurl!!,
                    vtime = vtime!!,
                    is_show = is_show!!,
                    type = type!!,
                    status = status!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor; set mask bits
            // mark the parameters that take their default value
            val localConstructor: Constructor<TaskVideoList> = this.constructorRef ?:
                    TaskVideoList::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which null arguments take their defaults. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    aid,
                    title,
                    picurl,
                    vtime,
                    is_show,
                    type,
                    status,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TaskVideoList?) {
        // Rejects null; a nullable value can only be written through nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes keys in the same order as options.
        writer.beginObject()
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("picurl")
        stringAdapter.toJson(writer, value_.picurl)
        writer.name("vtime")
        stringAdapter.toJson(writer, value_.vtime)
        writer.name("is_show")
        stringAdapter.toJson(writer, value_.is_show)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
