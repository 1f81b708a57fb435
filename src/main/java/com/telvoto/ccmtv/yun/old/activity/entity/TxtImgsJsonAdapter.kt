package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [TxtImgs] in the form Moshi's codegen writes (no annotation processor runs here).
 */
class TxtImgsJsonAdapter(moshi: Moshi) : JsonAdapter<TxtImgs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imgurl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imgurl")

  @Volatile
  private var constructorRef: Constructor<TxtImgs>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TxtImgs").append(')') }

  override fun fromJson(reader: JsonReader): TxtImgs {
    var imgurl: String? = null
    // Bit 0 cleared marks imgurl as present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws; only a missing key falls back to the default.
          imgurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgurl", "imgurl",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All properties were present, so the primary constructor can be used.
      return TxtImgs(
          imgurl = imgurl as String
      )
    } else {
      // A missing imgurl takes its default through the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TxtImgs> = this.constructorRef
          ?: TxtImgs::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          imgurl,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TxtImgs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imgurl")
    stringAdapter.toJson(writer, value_.imgurl)
    writer.endObject()
  }
}
