/*
 * Reads and writes Feedback_model as a JSON object with the keys name, id, itemType, show, open,
 * Tname and is_show through Moshi's streaming API, in the form Moshi's code generator gives
 * (no annotation processor runs in this build). fromJson clears bit n of mask0 for the key at
 * options index n; if every key arrived it calls the constructor directly, otherwise the
 * reflective defaults constructor cached in constructorRef. toJson always writes all seven keys.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Feedback_modelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback_model>() {
    /**
     * The index of each name is its branch in fromJson and its bit in mask0, which is also the
     * constructor parameter index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "itemType",
        "show", "open", "Tname", "is_show")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "itemType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "is_show")

    @Volatile
    private var constructorRef: Constructor<Feedback_model>? = null

    /**
     * 36 is the exact length: 21 prefix characters, 14 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("Feedback_model").append(')')
    }

    override fun fromJson(reader: JsonReader): Feedback_model {
        reader.beginObject()
        var name: String? = null
        var id: String? = null
        // The primitive parameters need non-null placeholders; a set bit makes the defaults
        // constructor ignore them.
        var itemType: Int? = 0
        var show: String? = null
        var open: String? = null
        var Tname: String? = null
        var is_show: Boolean? = false
        // Starts with every bit set; only the low seven bits are ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected; only a missing key takes the default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    itemType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "itemType", "itemType", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    show = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show",
                        "show", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    open = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("open",
                        "open", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    Tname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Tname",
                        "Tname", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    is_show = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "is_show", "is_show", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared: all seven keys were present.
        if (mask0 == -128) {
            return Feedback_model(
                name = name as String,
                id = id as String,
                itemType = itemType as Int,
                show = show as String,
                open = open as String,
                Tname = Tname as String,
                is_show = is_show as Boolean
            )
        } else {
            // Bits still set in mask0 mark absent properties; the synthetic constructor applies
            // their defaults.
            val constructor: Constructor<Feedback_model> =
                this.constructorRef ?: Feedback_model::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter.
            return constructor.newInstance(name, id, itemType, show, open, Tname, is_show, mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Feedback_model?) {
        // Null models are rejected; wrap the adapter with nullSafe to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("itemType")
        intAdapter.toJson(writer, value_.itemType)

        writer.name("show")
        stringAdapter.toJson(writer, value_.show)

        writer.name("open")
        stringAdapter.toJson(writer, value_.open)

        writer.name("Tname")
        stringAdapter.toJson(writer, value_.Tname)

        writer.name("is_show")
        booleanAdapter.toJson(writer, value_.is_show)

        writer.endObject()
    }
}
