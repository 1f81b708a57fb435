/*
 * Reads and writes AssginKsListModel as a JSON object with title, month and year keys through
 * Moshi's streaming API. fromJson records which keys arrived by clearing bit 0, 1 or 2 of mask0.
 * If every key arrived it calls the constructor directly; otherwise it uses the reflective
 * defaults constructor cached in constructorRef. toJson always emits all three keys.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssginKsListModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssginKsListModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "month", "year")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    @Volatile
    private var constructorRef: Constructor<AssginKsListModel>? = null

    /**
     * 39 matches the output length: 21 prefix characters, 17 for the class name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AssginKsListModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AssginKsListModel {
        reader.beginObject()
        var title: String? = null
        var month: String? = null
        var year: String? = null
        // Starts with every bit set; only the low three bits are ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than title, month and year are skipped together with their
                    // values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null is rejected rather than replaced by the empty-string default; only
                    // a missing key gets the default.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    month = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month",
                        "month", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    year = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year",
                        "year", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // -8 means bits 0 to 2 are all cleared. If year is absent, mask0 is -1 & ~1 & ~2 = -4, so
        // the synthetic constructor sees bit 2 set and uses the empty string for year.
        if (mask0 == -8) {
            return AssginKsListModel(
                title = title as String,
                month = month as String,
                year = year as String,
            )
        } else {
            // Bits still set in mask0 mark absent properties; the synthetic constructor applies their defaults.
            val constructor: Constructor<AssginKsListModel> =
                this.constructorRef ?: AssginKsListModel::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults,
            // and the null fills the marker parameter.
            return constructor.newInstance(title, month, year, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AssginKsListModel?) {
        // Null models are rejected; wrap the adapter with nullSafe to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("month")
        stringAdapter.toJson(writer, value_.month)

        writer.name("year")
        stringAdapter.toJson(writer, value_.year)

        writer.endObject()
    }
}
