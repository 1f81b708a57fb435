/*
 * Converts between JSON objects and ExamStationStudent, whose ten string properties map one-to-one
 * to the keys in options. fromJson reads the object once. It matches each key by its index in
 * options, stores the string in a local, and clears that index's bit in a mask. After the object
 * closes, the mask decides whether the plain constructor or a cached reflective defaults
 * constructor builds the result. toJson writes the same ten keys in the same order, so the options
 * order, the bit numbers and the constructor parameter order must stay in step.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExamStationStudentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExamStationStudent>() {
  /**
   * Key order here fixes the index selectName returns, so index n fills the n-th local and clears
   * bit n of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "user_id",
      "realname",
      "IDphoto",
      "score_id",
      "detail_id",
      "score",
      "site_detail_id",
      "errormsg",
      "have_score",
      "basename")

  /**
   * A single String adapter serves all ten fields, since every property is a String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "user_id")

  @Volatile
  private var constructorRef: Constructor<ExamStationStudent>? = null

  /**
   * Capacity 40 = 21 characters of "GeneratedJsonAdapter(" + 18 of "ExamStationStudent" + 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ExamStationStudent").append(')') }

  override fun fromJson(reader: JsonReader): ExamStationStudent {
    var user_id: String? = null
    var realname: String? = null
    var IDphoto: String? = null
    var score_id: String? = null
    var detail_id: String? = null
    var score: String? = null
    var site_detail_id: String? = null
    var errormsg: String? = null
    var have_score: String? = null
    var basename: String? = null
    reader.beginObject()
    // Starting at -1 sets every bit, and bit n stays set until key n is read; if only user_id and
    // realname arrive, mask ends as 0xfffffffc.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws instead of being stored, and a repeated key simply overwrites the
          // earlier value with its bit already cleared.
          user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
              "user_id", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          realname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realname",
              "realname", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          IDphoto = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IDphoto",
              "IDphoto", reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          score_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score_id",
              "score_id", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          detail_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail_id",
              "detail_id", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          score = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
              reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          site_detail_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "site_detail_id", "site_detail_id", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          errormsg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errormsg",
              "errormsg", reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          have_score = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("have_score",
              "have_score", reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          basename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("basename",
              "basename", reader)
          mask = mask and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has bits 0 to 9 clear, meaning all ten keys were read, so every local is non-null
    // and the casts below hold.
    if (mask == 0xfffffc00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return ExamStationStudent(
          user_id = user_id as String,
          realname = realname as String,
          IDphoto = IDphoto as String,
          score_id = score_id as String,
          detail_id = detail_id as String,
          score = score as String,
          site_detail_id = site_detail_id as String,
          errormsg = errormsg as String,
          have_score = have_score as String,
          basename = basename as String
      )
    } else {
      // Otherwise Kotlin's defaults constructor is needed: ten strings, then an int mask whose set
      // bits select default values, then a marker parameter.
      val localConstructor: Constructor<ExamStationStudent> = this.constructorRef ?:
          ExamStationStudent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Absent fields go in as null; their set mask bits make the constructor substitute defaults,
      // and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          user_id,
          realname,
          IDphoto,
          score_id,
          detail_id,
          score,
          site_detail_id,
          errormsg,
          have_score,
          basename,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExamStationStudent?) {
    // Nullable values are only accepted through a nullSafe() wrapper; a bare null here throws.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in options order, whether or not it still holds a default.
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("realname")
    stringAdapter.toJson(writer, value_.realname)
    writer.name("IDphoto")
    stringAdapter.toJson(writer, value_.IDphoto)
    writer.name("score_id")
    stringAdapter.toJson(writer, value_.score_id)
    writer.name("detail_id")
    stringAdapter.toJson(writer, value_.detail_id)
    writer.name("score")
    stringAdapter.toJson(writer, value_.score)
    writer.name("site_detail_id")
    stringAdapter.toJson(writer, value_.site_detail_id)
    writer.name("errormsg")
    stringAdapter.toJson(writer, value_.errormsg)
    writer.name("have_score")
    stringAdapter.toJson(writer, value_.have_score)
    writer.name("basename")
    stringAdapter.toJson(writer, value_.basename)
    writer.endObject()
  }
}
