package com.telvoto.ccmtv.yun.activity.gift_card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [Gift_SendModel] in the form Moshi's codegen writes (no annotation processor runs
 * here). linkurl, title, shareicon and description have defaults; show has none, so JSON without
 * it fails with a missing-property error.
 */
class Gift_SendModelJsonAdapter(moshi: Moshi) : JsonAdapter<Gift_SendModel>() {
  /**
   * Index n from selectName clears bit (1 shl n) in mask0; show (index 4) has no default and so
   * no bit to clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("linkurl", "title",
      "shareicon", "description", "show")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "linkurl")

  @Volatile
  private var constructorRef: Constructor<Gift_SendModel>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Gift_SendModel").append(')') }

  override fun fromJson(reader: JsonReader): Gift_SendModel {
    var linkurl: String? = null
    var title: String? = null
    var shareicon: String? = null
    var description: String? = null
    var show: String? = null
    // Each bit cleared marks a defaulted property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws; only a missing key falls back to the default.
          linkurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkurl",
              "linkurl", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          shareicon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareicon",
              "shareicon", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> show = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show", "show",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      // All defaulted properties were present, so the primary constructor can be used.
      return Gift_SendModel(
          linkurl = linkurl as String,
          title = title as String,
          shareicon = shareicon as String,
          description = description as String,
          show = show ?: throw Util.missingProperty("show", "show", reader)
      )
    } else {
      // Missing properties take their defaults through the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Gift_SendModel> = this.constructorRef
          ?: Gift_SendModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          linkurl,
          title,
          shareicon,
          description,
          show ?: throw Util.missingProperty("show", "show", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Gift_SendModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("linkurl")
    stringAdapter.toJson(writer, value_.linkurl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("shareicon")
    stringAdapter.toJson(writer, value_.shareicon)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("show")
    stringAdapter.toJson(writer, value_.show)
    writer.endObject()
  }
}
