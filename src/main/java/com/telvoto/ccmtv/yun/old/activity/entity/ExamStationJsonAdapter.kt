/*
 * Converts ExamStation to and from JSON for Moshi. fromJson matches each key against a fixed name
 * list and reads the value through one shared string adapter. It records in a bit mask which of
 * the six fields arrived. If all six arrived it calls the plain constructor; otherwise it calls
 * the defaults constructor through reflection, passing the mask. toJson writes the six fields in a
 * fixed order.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExamStationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExamStation>() {
  /**
   * The position of each name here is the index that selectName returns, so the order must match
   * when branches 0 to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "station_name", "s_time",
      "e_time", "site_name", "no_score")

  /**
   * One string adapter serves all six fields; a JSON null it returns is turned into an error by
   * fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up on first need in fromJson and then reused; volatile so another thread sees the
   * stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ExamStation>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ExamStation").append(')') }

  override fun fromJson(reader: JsonReader): ExamStation {
    var id: String? = null
    var station_name: String? = null
    var s_time: String? = null
    var e_time: String? = null
    var site_name: String? = null
    var no_score: String? = null
    // Starts with every bit set, and reading field n clears bit n, so a set bit among the low six
    // marks a missing field.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value replaces the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          station_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("station_name",
              "station_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          s_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("s_time", "s_time",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          e_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("e_time", "e_time",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          site_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("site_name",
              "site_name", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          no_score = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("no_score",
              "no_score", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // Only when all six low bits are cleared does the mask equal 0xffffffc0, so every cast is to a
    // value that was read. For example, JSON holding only id and no_score yields 0xffffffde and
    // takes the else branch.
    return if (mask0 == 0xffffffc0.toInt()) {
      ExamStation(
        id = id as String,
        station_name = station_name as String,
        s_time = s_time as String,
        e_time = e_time as String,
        site_name = site_name as String,
        no_score = no_score as String
      )
    } else {
      // The Int and marker parameters belong to the Kotlin defaults constructor, which uses the
      // declared default for each field whose mask bit is set.
      val localConstructor: Constructor<ExamStation> = this.constructorRef ?:
          ExamStation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The null fields passed here are replaced by their empty-string defaults because their mask
      // bits are still set.
      localConstructor.newInstance(
          id,
          station_name,
          s_time,
          e_time,
          site_name,
          no_score,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExamStation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("station_name")
    stringAdapter.toJson(writer, value_.station_name)
    writer.name("s_time")
    stringAdapter.toJson(writer, value_.s_time)
    writer.name("e_time")
    stringAdapter.toJson(writer, value_.e_time)
    writer.name("site_name")
    stringAdapter.toJson(writer, value_.site_name)
    writer.name("no_score")
    stringAdapter.toJson(writer, value_.no_score)
    writer.endObject()
  }
}
