/*
 * Reads and writes Resident_model (named by its @JsonClass annotation; no annotation processor runs
 * in this build). Keys it does not know are skipped; a missing key keeps the model's default, and
 * uid/realname stand in for id/name when those are absent.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Resident_modelJsonAdapter(moshi: Moshi) : JsonAdapter<Resident_model>() {
    /**
     * The position of each key is the slot fromJson stores it in and the constructor argument it
     * feeds: index 2 (is_select), 19 (itemType) and 20 (files_info) are read as their own types,
     * every other index as a string.
     */
    private val names = arrayOf("uid", "realname", "is_select", "id", "username", "name", "imgUrl",
        "ls_enrollment_year", "mobphone", "base_name", "plan_name", "is_temp", "lat", "lng", "place",
        "sign_time", "sign", "appraise_url", "hospital", "itemType", "files_info")
    private val options: JsonReader.Options = JsonReader.Options.of(*names)
    /**
     * Moshi's own list adapter handles files_info in both directions.
     */
    private val filesAdapter: JsonAdapter<MutableList<Files_info>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Files_info::class.java))

    override fun toString() = "GeneratedJsonAdapter(Resident_model)"

    override fun fromJson(reader: JsonReader): Resident_model {
        // An entry left null lets the constructor apply its default; for example, with no "id"
        // key, s[3] stays null and id becomes uid.
        val s = arrayOfNulls<String>(names.size)
        var isSelect = false
        var itemType = 0
        var files: MutableList<Files_info>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            when {
                i == -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null is skipped, so that key keeps its default just as if it were absent.
                reader.peek() == JsonReader.Token.NULL -> reader.skipValue()
                i == 2 -> isSelect = reader.nextBoolean()
                i == 19 -> itemType = reader.nextInt()
                i == 20 -> files = filesAdapter.fromJson(reader)
                else -> s[i] = reader.nextString()
            }
        }
        reader.endObject()
        // uid, realname and username are non-null parameters, so their nulls become "" here; the
        // other strings pass through as null for the model to fill.
        return Resident_model(s[0] ?: "", s[1] ?: "", isSelect, s[3], s[4] ?: "", s[5], s[6], s[7], s[8],
            s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], itemType, files)
    }

    override fun toJson(writer: JsonWriter, value_: Resident_model?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val v = value_
        writer.beginObject()
        // These are in names order up to hospital, with null at index 2 so the indices line up
        // with names.
        val strings = listOf(v.uid, v.realname, null, v.id, v.username, v.name, v.imgUrl, v.ls_enrollment_year,
            v.mobphone, v.base_name, v.plan_name, v.is_temp, v.lat, v.lng, v.place, v.sign_time, v.sign,
            v.appraise_url, v.hospital)
        // Index 2 is skipped here because is_select is written below as a boolean.
        strings.forEachIndexed { i, value -> if (i != 2) writer.name(names[i]).value(value) }
        writer.name("is_select").value(v.is_select)
        writer.name("itemType").value(v.itemType.toLong())
        writer.name("files_info")
        filesAdapter.toJson(writer, v.files_info)
        writer.endObject()
    }
}
