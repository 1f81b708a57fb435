/*
 * Reads and writes MakeApplyDelayModel as a JSON object with the keys standard_kid, keshi_status,
 * keshi_class, jmname, standard_name and time_list through Moshi's streaming API, in the form
 * Moshi's code generator gives (no annotation processor runs in this build). fromJson clears bit
 * n of mask0 for the key at options index n; if every key arrived it calls the constructor
 * directly, otherwise the reflective defaults constructor cached in constructorRef. toJson always
 * writes all six keys.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MakeApplyDelayModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MakeApplyDelayModel>() {
    /**
     * The index of each name is its branch in fromJson, its bit in mask0 and its constructor
     * parameter index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("standard_kid",
        "keshi_status", "keshi_class", "jmname", "standard_name", "time_list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "standard_kid")

    /**
     * TimeListModel is a plain Java class, so Moshi's reflective class adapter serves each element.
     */
    private val listOfTimeListModelAdapter: JsonAdapter<List<TimeListModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TimeListModel::class.java),
        emptySet(), "time_list")

    @Volatile
    private var constructorRef: Constructor<MakeApplyDelayModel>? = null

    /**
     * 41 is the exact length: 21 prefix characters, 19 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MakeApplyDelayModel").append(')')
    }

    override fun fromJson(reader: JsonReader): MakeApplyDelayModel {
        reader.beginObject()
        var standard_kid: String? = null
        var keshi_status: String? = null
        var keshi_class: String? = null
        var jmname: String? = null
        var standard_name: String? = null
        var time_list: List<TimeListModel>? = null
        // Starts with every bit set; only the low six bits are ever cleared.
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
                    standard_kid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "standard_kid", "standard_kid", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    keshi_status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keshi_status", "keshi_status", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    keshi_class = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keshi_class", "keshi_class", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    jmname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jmname",
                        "jmname", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    standard_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "standard_name", "standard_name", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    time_list = listOfTimeListModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("time_list", "time_list", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 to 5 cleared: all six keys were present.
        if (mask0 == -64) {
            return MakeApplyDelayModel(
                standard_kid = standard_kid as String,
                keshi_status = keshi_status as String,
                keshi_class = keshi_class as String,
                jmname = jmname as String,
                standard_name = standard_name as String,
                time_list = time_list as List<TimeListModel>
            )
        } else {
            // Bits still set in mask0 mark absent properties; the synthetic constructor applies
            // their defaults.
            val constructor: Constructor<MakeApplyDelayModel> =
                this.constructorRef ?: MakeApplyDelayModel::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter.
            return constructor.newInstance(standard_kid, keshi_status, keshi_class, jmname,
                standard_name, time_list, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MakeApplyDelayModel?) {
        // Null models are rejected; wrap the adapter with nullSafe to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("standard_kid")
        stringAdapter.toJson(writer, value_.standard_kid)

        writer.name("keshi_status")
        stringAdapter.toJson(writer, value_.keshi_status)

        writer.name("keshi_class")
        stringAdapter.toJson(writer, value_.keshi_class)

        writer.name("jmname")
        stringAdapter.toJson(writer, value_.jmname)

        writer.name("standard_name")
        stringAdapter.toJson(writer, value_.standard_name)

        writer.name("time_list")
        listOfTimeListModelAdapter.toJson(writer, value_.time_list)

        writer.endObject()
    }
}
