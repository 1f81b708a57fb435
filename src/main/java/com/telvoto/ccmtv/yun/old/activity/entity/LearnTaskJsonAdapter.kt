/*
 * Converts LearnTask to and from JSON objects through Moshi. Reading matches each key against a
 * fixed name list, keeps each known value in a local, and records in a bit mask which fields were
 * seen. When all ten were seen the object is built directly; otherwise a cached reflective
 * constructor takes the mask, so absent fields get the class defaults. Writing emits all ten
 * fields in declaration order.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LearnTaskJsonAdapter(moshi: Moshi) : JsonAdapter<LearnTask>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tasktitle",
      "starttime", "endtime", "taskid", "cid", "is_look", "msg_title", "msg_content", "ongoing",
      "rate_of_progress")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tasktitle")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "rate_of_progress")

  /**
   * Volatile so a constructor cached by one thread is visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LearnTask>? = null

  override fun toString(): String {
    val builder = StringBuilder(31)
    builder.append("GeneratedJsonAdapter(").append("LearnTask").append(')')
    return builder.toString()
  }

  override fun fromJson(reader: JsonReader): LearnTask {
    var result0: String? = null
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    var result4: String? = null
    var result5: String? = null
    var result6: String? = null
    var result7: String? = null
    var result8: String? = null
    var result9: Int? = 0
    // Starts with every bit set; each field read clears its own bit, 1 for tasktitle up to 512 for
    // rate_of_progress.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the reader would be left sitting on it.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for any field throws rather than taking the default; only an
          // absent key falls back.
          result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tasktitle",
              "tasktitle", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          result1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("starttime",
              "starttime", reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          result2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endtime",
              "endtime", reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          result3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskid", "taskid",
              reader)
          mask0 = mask0 and (8).inv()
        }
        4 -> {
          result4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid",
              reader)
          mask0 = mask0 and (16).inv()
        }
        5 -> {
          result5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_look",
              "is_look", reader)
          mask0 = mask0 and (32).inv()
        }
        6 -> {
          result6 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_title",
              "msg_title", reader)
          mask0 = mask0 and (64).inv()
        }
        7 -> {
          result7 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_content",
              "msg_content", reader)
          mask0 = mask0 and (128).inv()
        }
        8 -> {
          result8 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ongoing",
              "ongoing", reader)
          mask0 = mask0 and (256).inv()
        }
        9 -> {
          result9 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rate_of_progress",
              "rate_of_progress", reader)
          mask0 = mask0 and (512).inv()
        }
      }
    }
    reader.endObject()
    // -1024 means bits 0 through 9 are all cleared, so every field was present; input lacking only
    // cid leaves bit 16 set, giving -1008, which takes the other branch.
    if (mask0 == -1024) {
      return LearnTask(result0!!, result1!!, result2!!, result3!!, result4!!, result5!!, result6!!,
          result7!!, result8!!, result9!!)
    } else {
      val localConstructorRef = constructorRef
      // This is the Kotlin defaults constructor: the ten fields, then the Int mask, then the
      // marker; a set mask bit makes that parameter take its declared default.
      val constructorRef = localConstructorRef ?: LearnTask::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The placeholders passed for absent fields, such as null strings or the initial 0 of
      // result9, are ignored because their mask bits are still set.
      return constructorRef.newInstance(result0, result1, result2, result3, result4, result5,
          result6, result7, result8, result9, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LearnTask?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are written even when they hold their defaults, so the output carries all ten keys.
    writer.beginObject()
    writer.name("tasktitle")
    stringAdapter.toJson(writer, value_.tasktitle)
    writer.name("starttime")
    stringAdapter.toJson(writer, value_.starttime)
    writer.name("endtime")
    stringAdapter.toJson(writer, value_.endtime)
    writer.name("taskid")
    stringAdapter.toJson(writer, value_.taskid)
    writer.name("cid")
    stringAdapter.toJson(writer, value_.cid)
    writer.name("is_look")
    stringAdapter.toJson(writer, value_.is_look)
    writer.name("msg_title")
    stringAdapter.toJson(writer, value_.msg_title)
    writer.name("msg_content")
    stringAdapter.toJson(writer, value_.msg_content)
    writer.name("ongoing")
    stringAdapter.toJson(writer, value_.ongoing)
    writer.name("rate_of_progress")
    intAdapter.toJson(writer, value_.rate_of_progress)
    writer.endObject()
  }
}
