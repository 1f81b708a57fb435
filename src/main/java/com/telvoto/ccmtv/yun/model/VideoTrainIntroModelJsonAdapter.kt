/*
 * Maps VideoTrainIntroModel to and from a JSON object whose five string keys match the property
 * names exactly, including the capitalised CoverURL. Reading fills one nullable local per key and
 * skips unknown keys. It constructs the model only after endObject, so every key must be present
 * and non-null. Writing emits all five keys in declaration order.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoTrainIntroModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoTrainIntroModel>() {
  /**
   * selectName returns the index in this list, so branch 3 is CoverURL and branch 4 is status.
   * Reordering these keys means reordering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_id", "video_name", "video_time", "CoverURL",
      "status")

  /**
   * One String adapter serves all five properties, and no qualifier annotations are passed.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "video_id")

  /**
   * 42 is the exact length: 21 for the prefix, 20 for the model name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VideoTrainIntroModel").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoTrainIntroModel {
    var video_id: String? = null
    var video_name: String? = null
    var video_time: String? = null
    var CoverURL: String? = null
    var status: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> video_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_id",
            "video_id", reader)
        1 -> video_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_name",
            "video_name", reader)
        2 -> video_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_time",
            "video_time", reader)
        3 -> CoverURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CoverURL",
            "CoverURL", reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value as well, however deeply it nests, leaves the reader on the next
          // name or the object's end.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object that holds every key except status arrives here with status still
    // null and throws a missing-property error for status.
    return VideoTrainIntroModel(
        video_id = video_id ?: throw Util.missingProperty("video_id", "video_id", reader),
        video_name = video_name ?: throw Util.missingProperty("video_name", "video_name", reader),
        video_time = video_time ?: throw Util.missingProperty("video_time", "video_time", reader),
        CoverURL = CoverURL ?: throw Util.missingProperty("CoverURL", "CoverURL", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VideoTrainIntroModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_id")
    stringAdapter.toJson(writer, value_.video_id)
    writer.name("video_name")
    stringAdapter.toJson(writer, value_.video_name)
    writer.name("video_time")
    stringAdapter.toJson(writer, value_.video_time)
    writer.name("CoverURL")
    stringAdapter.toJson(writer, value_.CoverURL)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
