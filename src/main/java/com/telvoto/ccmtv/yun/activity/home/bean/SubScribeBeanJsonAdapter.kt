/*
 * Converts SubScribeBean to and from JSON objects through Moshi. The constructor fetches String,
 * Int and Boolean adapters from the given Moshi once, and both directions delegate each field's
 * value to them. fromJson matches each key against a fixed name table, stores known values in
 * locals, then builds the bean. toJson writes all six fields in a fixed order and rejects a null
 * bean.
 */
package com.telvoto.ccmtv.yun.activity.home.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The JSON Adapter class of [SubScribeBean]
 *
 */
public class SubScribeBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubScribeBean>() {
  /**
   * selectName returns the index in this list, so the when branches 0 to 5 in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "num", "icon",
      "likecount", "is_select")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "num")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_select")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SubScribeBean").append(')') }

  public override fun fromJson(reader: JsonReader): SubScribeBean? {
    var id: String? = null
    var name: String? = null
    // Non-null locals start at the class defaults (0, false), so absent keys need no null marker.
    var num: Int = 0
    var icon: String? = null
    var likecount: String? = null
    var is_select: Boolean = false
    reader.beginObject()
    // A repeated key is read again, so its later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with JSON null throws instead of defaulting; for example {"id":null} fails
        // while {} gives id "".
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> num = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("num", "num", reader)
        3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        4 -> likecount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likecount",
            "likecount", reader)
        5 -> is_select = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_select",
            "is_select", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes nested objects or arrays whole, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent properties fall back to the class defaults.
    return SubScribeBean(
        id = id ?: "",
        name = name ?: "",
        num = num,
        icon = icon ?: "",
        likecount = likecount ?: "",
        is_select = is_select
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SubScribeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Empty strings and false are still written, so the output always carries all six keys.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("num")
    intAdapter.toJson(writer, value_.num)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("likecount")
    stringAdapter.toJson(writer, value_.likecount)
    writer.name("is_select")
    booleanAdapter.toJson(writer, value_.is_select)
    writer.endObject()
  }
}
