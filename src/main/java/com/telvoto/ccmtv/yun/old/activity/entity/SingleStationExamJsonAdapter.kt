/*
 * Converts SingleStationExam to and from a JSON object of ten string fields using Moshi. fromJson
 * matches each name by its index in options and rejects JSON null for any field. It records which
 * fields it saw in a bit mask. If all ten were seen, it calls the primary constructor; otherwise
 * it calls the defaults constructor through reflection, caching the lookup in constructorRef.
 * toJson writes all ten fields in one fixed order.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [SingleStationExam].
 */
class SingleStationExamJsonAdapter(moshi: Moshi) : JsonAdapter<SingleStationExam>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson and the
     * bit each branch clears depend on this order; reordering or inserting a name requires
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exam_name", "s_time", "e_time", "is_more",
            "type_name", "base_name", "detail_id", "status", "status_n", "exam_id")

    /**
     * Obtained once from the Moshi instance and reused for all ten fields in both directions,
     * since each is a plain String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "exam_name")

    /**
     * Volatile so a constructor stored by one thread is visible to others; concurrent first calls
     * may each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<SingleStationExam>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SingleStationExam)"

    override fun fromJson(reader: JsonReader): SingleStationExam {
        var exam_name: String? = null
        var s_time: String? = null
        var e_time: String? = null
        var is_more: String? = null
        var type_name: String? = null
        var base_name: String? = null
        var detail_id: String? = null
        var status: String? = null
        var status_n: String? = null
        var exam_id: String? = null
        // A cleared bit marks a property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index from options, or -1 for any other name; a repeated name
            // overwrites the earlier value and clears the same bit again, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                0 -> {
                    // For a JSON null, unexpectedNull builds an exception naming the field and the
                    // reader path, and it is thrown here, so a field that is present is never null
                    // afterwards.
                    exam_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exam_name",
                            "exam_name", reader)
                    // Field at index k clears bit k: exam_name clears bit 0 and exam_id, at index
                    // 9, clears bit 9 (0x200).
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    s_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s_time", "s_time", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    e_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("e_time", "e_time", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    is_more = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_more", "is_more",
                            reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    type_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type_name", "type_name",
                            reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    base_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("base_name", "base_name",
                            reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    detail_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail_id", "detail_id",
                            reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    status_n = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status_n", "status_n",
                            reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    exam_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exam_id", "exam_id",
                            reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, including any nested object or array, so parsing
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set), clearing bits 0 through 9 gives -1 - 0x3FF = -1024; any
        // absent field leaves its bit set, e.g. only exam_id missing gives -512.
        if (mask0 == -1024) {
            // All properties were present, so the primary constructor can be used directly.
            return SingleStationExam(
                    exam_name = exam_name as String,
                    s_time = s_time as String,
                    e_time = e_time as String,
                    is_more = is_more as String,
                    type_name = type_name as String,
                    base_name = base_name as String,
                    detail_id = detail_id as String,
                    status = status as String,
                    status_n = status_n as String,
                    exam_id = exam_id as String
            )
        }
        // Some properties were absent; the synthetic constructor fills in their defaults.
        val localConstructor: Constructor<SingleStationExam> = this.constructorRef
                ?: SingleStationExam::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask goes in the Int slot, where each still-set bit makes the constructor use that
        // parameter's default; absent fields are passed as null, and the trailing null fills the
        // marker slot.
        return localConstructor.newInstance(exam_name, s_time, e_time, is_more, type_name, base_name, detail_id,
                status, status_n, exam_id, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SingleStationExam?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written, in the same order as options, whatever their values.
        writer.beginObject()
        writer.name("exam_name")
        stringAdapter.toJson(writer, value_.exam_name)
        writer.name("s_time")
        stringAdapter.toJson(writer, value_.s_time)
        writer.name("e_time")
        stringAdapter.toJson(writer, value_.e_time)
        writer.name("is_more")
        stringAdapter.toJson(writer, value_.is_more)
        writer.name("type_name")
        stringAdapter.toJson(writer, value_.type_name)
        writer.name("base_name")
        stringAdapter.toJson(writer, value_.base_name)
        writer.name("detail_id")
        stringAdapter.toJson(writer, value_.detail_id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("status_n")
        stringAdapter.toJson(writer, value_.status_n)
        writer.name("exam_id")
        stringAdapter.toJson(writer, value_.exam_id)
        writer.endObject()
    }
}
