/*
 * Reads and writes GradeList as a JSON object with six string keys. fromJson matches keys by their
 * index in options, keeps each value in a local and clears the matching bit of a mask. Once the
 * object ends, if the low six bits are all clear the ordinary constructor runs; otherwise a cached
 * reflective constructor fills absent fields with GradeList's empty-string defaults. toJson emits
 * all six keys in that same order.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GradeListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GradeList>() {
  /**
   * Index n returned by selectName maps to the n-th local below and to bit n of the mask, so any
   * reordering must keep both in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "score_id",
      "detail_id",
      "score",
      "manage_id",
      "station_name",
      "detail_msg")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "score_id")

  @Volatile
  private var constructorRef: Constructor<GradeList>? = null

  /**
   * Capacity 31 = 21 characters of the prefix + 9 of "GradeList" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GradeList").append(')') }

  override fun fromJson(reader: JsonReader): GradeList {
    var score_id: String? = null
    var detail_id: String? = null
    var score: String? = null
    var manage_id: String? = null
    var station_name: String? = null
    var detail_msg: String? = null
    reader.beginObject()
    // All bits start set, and reading key n clears bit n.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected with an error rather than mapped to the empty
          // default.
          score_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score_id",
              "score_id", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          detail_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail_id",
              "detail_id", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          score = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          manage_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manage_id",
              "manage_id", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          station_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "station_name", "station_name", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          detail_msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail_msg",
              "detail_msg", reader)
          mask = mask and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown value, nested content included, so parsing continues at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has bits 0 to 5 clear, meaning every key was seen; if detail_msg were absent,
    // mask would be 0xffffffe0 and the else branch would run.
    if (mask == 0xffffffc0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return GradeList(
          score_id = score_id as String,
          detail_id = detail_id as String,
          score = score as String,
          manage_id = manage_id as String,
          station_name = station_name as String,
          detail_msg = detail_msg as String
      )
    } else {
      // The parameters are the six strings, the mask as a primitive int, and then the defaults
      // marker type.
      val localConstructor: Constructor<GradeList> = this.constructorRef ?:
          GradeList::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // In the 0xffffffe0 example, bit 5 is set, so detail_msg becomes "" from its default even
      // though null is passed for it.
      return localConstructor.newInstance(
          score_id,
          detail_id,
          score,
          manage_id,
          station_name,
          detail_msg,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GradeList?) {
    // Null is only allowed through a nullSafe() wrapper; here it throws.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score_id")
    stringAdapter.toJson(writer, value_.score_id)
    writer.name("detail_id")
    stringAdapter.toJson(writer, value_.detail_id)
    writer.name("score")
    stringAdapter.toJson(writer, value_.score)
    writer.name("manage_id")
    stringAdapter.toJson(writer, value_.manage_id)
    writer.name("station_name")
    stringAdapter.toJson(writer, value_.station_name)
    writer.name("detail_msg")
    stringAdapter.toJson(writer, value_.detail_msg)
    writer.endObject()
  }
}
