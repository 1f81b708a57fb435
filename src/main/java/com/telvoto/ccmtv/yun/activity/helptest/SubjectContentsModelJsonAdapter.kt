/*
 * Converts SubjectContentsModel to and from JSON with Moshi, using one String adapter for all four
 * fields. fromJson keeps a bitmask of fields that did not appear in the input. When all four
 * appear, it calls the primary constructor. Otherwise it uses the reflected default-arguments
 * constructor and passes the mask, so missing fields take their declared defaults.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SubjectContentsModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubjectContentsModel>() {
  /**
   * The option indices 0 to 3 must match the when branches in fromJson and the bit cleared in each
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "subtitle", "img", "btn_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Looked up lazily and cached. Volatile lets other threads see the cached value; a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SubjectContentsModel>? = null

  /**
   * Always writes all four keys in a fixed order.
   */
  override fun toJson(writer: JsonWriter, value_: SubjectContentsModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("img")
    stringAdapter.toJson(writer, value_.img)
    writer.name("btn_id")
    stringAdapter.toJson(writer, value_.btn_id)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): SubjectContentsModel {
    reader.beginObject()
    var title: String? = null
    var subtitle: String? = null
    var img: String? = null
    var btn_id: String? = null

    // Each bit set in the mask marks a property left at its default value
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
          // Clearing bit 0 records that title was supplied; an explicit JSON null throws instead
          // of falling back to the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
              "subtitle", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          btn_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("btn_id",
              "btn_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the four options are skipped along with their values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all four keys are present, the low four bits are cleared: -1 and not 0xF gives
    // 0xfffffff0. If only title arrived, the mask is 0xfffffffe, so the other three fields default
    // to "".
    return if (mask0 == 0xfffffff0.toInt()) {
      SubjectContentsModel(
          title = title!!,
          subtitle = subtitle!!,
          img = img!!,
          btn_id = btn_id!!
      )
    } else {
      // The synthetic constructor takes the four values, the int mask and a marker argument; a
      // null value is replaced by its default wherever its mask bit is set.
      val localConstructor: Constructor<SubjectContentsModel>? = this.constructorRef ?: SubjectContentsModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor!!.newInstance(
          title,
          subtitle,
          img,
          btn_id,
          mask0,
          null
      )
    }
  }

  /**
   * The capacity of 42 only pre-sizes the builder.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SubjectContentsModel").append(')') }
}
