/*
 * Reads and writes Study_Details as a JSON object with the keys teach_name, tea_name and
 * sign_time, using one shared String adapter. fromJson records which keys arrived by clearing the
 * low three bits of mask0; it throws on explicit nulls and skips unknown keys. When all three keys
 * are present it builds the object directly. Otherwise a cached reflective constructor receives
 * the mask, so the class's empty-string defaults fill the missing properties.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Study_DetailsJsonAdapter(moshi: Moshi): JsonAdapter<Study_Details>() {
    /**
     * The name order gives the indices 0 to 2 that the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("teach_name", "tea_name", "sign_time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "teach_name")

    /**
     * The constructor is cached after the first lookup; being volatile makes the stored value
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Study_Details>? = null

    /**
     * The capacity 35 is 21 characters for the prefix, 13 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(35)
        .append("GeneratedJsonAdapter(").append("Study_Details").append(')')
        .toString()

    override fun fromJson(reader: JsonReader): Study_Details {
        var teach_name: String? = null
        var tea_name: String? = null
        var sign_time: String? = null
        // Starts with all bits set; bits 0 to 2 stay set for any key that never appears.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    teach_name = this.stringAdapter.fromJson(reader)
                    // An explicit null is rejected instead of being replaced by the empty default,
                    // as in the two branches below.
                    if (teach_name == null) {
                        throw Util.unexpectedNull("teach_name", "teach_name", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    tea_name = this.stringAdapter.fromJson(reader)
                    if (tea_name == null) {
                        throw Util.unexpectedNull("tea_name", "tea_name", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    sign_time = this.stringAdapter.fromJson(reader)
                    if (sign_time == null) {
                        throw Util.unexpectedNull("sign_time", "sign_time", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so this path runs only when all three keys were read.
        if (mask0 == -8) {
            return Study_Details(teach_name!!, tea_name!!, sign_time!!)
        }
        // Some properties were absent: the synthetic constructor applies their defaults.
        val localConstructor: Constructor<Study_Details> = this.constructorRef ?:
        Study_Details::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // Example: if only teach_name arrived, mask0 is -1 and not 1, which is -2, so bits 1 and 2
        // tell the constructor to use "" for tea_name and sign_time.
        return localConstructor.newInstance(teach_name, tea_name, sign_time, mask0, null)
    }

    /**
     * A null object throws here instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Study_Details?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("teach_name")
        this.stringAdapter.toJson(writer, value_.teach_name)
        writer.name("tea_name")
        this.stringAdapter.toJson(writer, value_.tea_name)
        writer.name("sign_time")
        this.stringAdapter.toJson(writer, value_.sign_time)
        writer.endObject()
    }
}
