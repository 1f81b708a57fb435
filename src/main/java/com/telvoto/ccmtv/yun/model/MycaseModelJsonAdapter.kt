package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [MycaseModel] in the form Moshi's codegen writes (no annotation processor runs
 * here). icon and info are required; urls defaults to an empty list when absent.
 */
class MycaseModelJsonAdapter(moshi: Moshi) : JsonAdapter<MycaseModel>() {
  /**
   * Only urls (index 2) has a default, so only its bit (0x4) is cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "info", "urls")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "urls")

  @Volatile
  private var constructorRef: Constructor<MycaseModel>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MycaseModel").append(')') }

  override fun fromJson(reader: JsonReader): MycaseModel {
    var icon: String? = null
    var info: String? = null
    var urls: List<String>? = null
    // Bit 2 cleared marks urls as present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        1 -> info = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info",
            reader)
        2 -> {
          // A JSON null throws; only a missing key falls back to the default.
          urls = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffb.toInt()) {
      // All defaulted properties were present, so the primary constructor can be used.
      return MycaseModel(
          icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
          info = info ?: throw Util.missingProperty("info", "info", reader),
          urls = urls as List<String>
      )
    } else {
      // A missing urls takes its default through the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MycaseModel> = this.constructorRef
          ?: MycaseModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          info ?: throw Util.missingProperty("info", "info", reader),
          urls,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MycaseModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("info")
    stringAdapter.toJson(writer, value_.info)
    writer.name("urls")
    listOfStringAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }
}
