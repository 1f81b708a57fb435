/*
 * Converts between JSON objects and Study_ItemInfo values for Moshi. fromJson reads four string
 * keys into locals and records each key it sees by clearing a bit in a mask. It then builds the
 * result with the plain constructor when all four keys appeared. Otherwise it uses a cached
 * reflective constructor that also takes the mask. toJson writes the four properties back under
 * the same key names. The options list, the when branches and the mask bits must stay aligned by
 * index.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Study_ItemInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Study_ItemInfo>() {
    /**
     * Key order sets the index that selectName returns, so each position must match its when
     * branch and mask bit: type is 0 with bit 0x1, and year_data is 3 with bit 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "type_name",
            "credit",
            "year_data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    /**
     * Holds the reflective constructor after its first lookup. Because it is volatile, other
     * threads see the stored reference; a race only means the lookup runs more than once.
     */
    @Volatile
    private var constructorRef: Constructor<Study_ItemInfo>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("Study_ItemInfo").append(')') }

    override fun fromJson(reader: JsonReader): Study_ItemInfo {
        var type: String? = null
        var type_name: String? = null
        var credit: String? = null
        var year_data: String? = null
        // Starts with every bit set; each key read clears its own bit, so a low bit still set
        // after the loop marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears a bit that is already clear,
            // so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    type_name = stringAdapter.fromJson(reader)
                    if (type_name == null) {
                        throw Util.unexpectedNull("type_name", "type_name", reader)
                    }
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    credit = stringAdapter.fromJson(reader)
                    if (credit == null) {
                        throw Util.unexpectedNull("credit", "credit", reader)
                    }
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    year_data = stringAdapter.fromJson(reader)
                    if (year_data == null) {
                        throw Util.unexpectedNull("year_data", "year_data", reader)
                    }
                    mask0 = mask0 and (0x8.inv())
                }
            }
        }
        reader.endObject()
        // Equal to 0xfffffff0 only when all four low bits were cleared. Example: with only type
        // and credit present, the mask is 0xfffffffa, so bits 0x2 and 0x8 stay set. The else path
        // then passes null for type_name and year_data together with that mask.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Study_ItemInfo(
                    type = type!!,
                    type_name = type_name!!,
                    credit = credit!!,
                    year_data = year_data!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor; set mask bits
            // mark the parameters that take their default value
            val localConstructor: Constructor<Study_ItemInfo> = this.constructorRef ?:
                    Study_ItemInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    type,
                    type_name,
                    credit,
                    year_data,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Study_ItemInfo?) {
        // A null value is refused here; a null can only be written after wrapping the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("type_name")
        stringAdapter.toJson(writer, value_.type_name)
        writer.name("credit")
        stringAdapter.toJson(writer, value_.credit)
        writer.name("year_data")
        stringAdapter.toJson(writer, value_.year_data)
        writer.endObject()
    }
}
