/*
 * Converts VideoTrainNotStartModel to and from JSON objects with the keys tid, title and time, all
 * three required Strings. fromJson matches names against the options table, reads each value with
 * the shared String adapter, skips unknown keys, and builds the model directly, since no property
 * has a default. toJson writes the same three keys in the same order.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoTrainNotStartModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoTrainNotStartModel>() {
  /**
   * selectName returns the index here (tid 0, title 1, time 2), or -1 for an unlisted name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "title", "time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tid")

  /**
   * Capacity 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the name, 1 for ")".
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VideoTrainNotStartModel").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoTrainNotStartModel {
    var tid: String? = null
    var title: String? = null
    var time: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull at once, a missing key is reported later by
        // missingProperty, and a repeated key keeps its last value.
        0 -> tid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
            reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With no defaults, no mask or reflective constructor is needed; if several keys are absent,
    // the first in tid, title, time order is reported.
    return VideoTrainNotStartModel(
        tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VideoTrainNotStartModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    stringAdapter.toJson(writer, value_.tid)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("time")
    stringAdapter.toJson(writer, value_.time)
    writer.endObject()
  }
}
