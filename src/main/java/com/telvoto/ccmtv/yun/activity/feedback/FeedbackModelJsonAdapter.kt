/*
 * Converts FeedbackModel to and from a JSON object keyed by "title" and "check". Reading hands
 * each known value to the String or Boolean adapter and records in a bitmask which fields
 * appeared. It calls the primary constructor when both are present, otherwise a reflectively found
 * default-argument constructor that is cached after first use. Writing emits both fields and
 * rejects a null model.
 */
package com.telvoto.ccmtv.yun.activity.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FeedbackModelJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "check")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "check")
    @Volatile
    private var constructorRef: Constructor<FeedbackModel>? = null

    override fun fromJson(reader: JsonReader): FeedbackModel {
        var title: String? = null
        var check: Boolean? = false
        // Every bit starts set; bit 0 stands for title and bit 1 for check, and a bit still set
        // tells the default constructor to use that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    mask0 = mask0 and -2
                }
                1 -> {
                    check = booleanAdapter.fromJson(reader)
                    if (check == null) {
                        throw Util.unexpectedNull("check", "check", reader)
                    }
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Names outside the options give -1; both name and value are consumed so the
                    // reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields were read, so the primary constructor can be used without defaults
        if (mask0 == -4) {
            return FeedbackModel(title = title as String, check = check as Boolean)
        }
        // Reached when a field was missing. For example, reading only title leaves -1 and -2 = -2
        // with bit 1 still set, so check takes its default of false. The trailing null fills the
        // marker parameter.
        val localConstructor = constructorRef ?: FeedbackModel::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
        return localConstructor.newInstance(title, check, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("check")
        booleanAdapter.toJson(writer, value_.check)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FeedbackModel").append(')')
    }
}
