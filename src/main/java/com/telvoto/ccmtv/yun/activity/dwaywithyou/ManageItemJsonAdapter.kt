/*
 * Converts ManageItem objects to and from JSON objects that hold ten string fields, using Moshi.
 * fromJson matches each key to an index in options and reads the value through the one shared
 * string adapter. It rejects an explicit null and clears one bit of mask0 for each field it sees.
 * When all ten fields were seen, it calls the primary constructor. Otherwise it calls the
 * reflective default-argument constructor, which it caches in constructorRef. toJson refuses a
 * null value and writes all ten fields in a fixed order.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManageItemJsonAdapter(moshi: Moshi) : JsonAdapter<ManageItem>() {
  /**
   * Option indices 0 to 9 must match the branches of the when in fromJson, so reordering these
   * names would put each value into the wrong variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "aid",
      "ali_video_id", "imgurl", "mvtitle", "mvstatus", "mvcheckremark", "isend", "sharelink",
      "shareicon")

  /**
   * One adapter serves all ten fields; "id" is only the field name handed to Moshi for this
   * lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Volatile makes a constructor found on one thread visible to the others; if two threads race,
   * both look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ManageItem>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ManageItem").append(')') }

  override fun fromJson(reader: JsonReader): ManageItem {
    reader.beginObject()
    // Each bit cleared marks a property that was present in the JSON.
    var mask0 = -1
    // These locals stay null until their key is read; because an explicit null throws, a null here
    // at the end means the key was absent.
    var id: String? = null
    var aid: String? = null
    var ali_video_id: String? = null
    var imgurl: String? = null
    var mvtitle: String? = null
    var mvstatus: String? = null
    var mvcheckremark: String? = null
    var isend: String? = null
    var sharelink: String? = null
    var shareicon: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Bit n of mask0 stands for option n, so reading only "id" and "aid" leaves mask0 at
          // 0xfffffffc.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ali_video_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ali_video_id",
              "ali_video_id", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          imgurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgurl",
              "imgurl", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mvtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mvtitle",
              "mvtitle", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          mvstatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mvstatus",
              "mvstatus", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          mvcheckremark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mvcheckremark",
              "mvcheckremark", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isend",
              "isend", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sharelink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharelink",
              "sharelink", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          shareicon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareicon",
              "shareicon", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader ends up positioned after this object.
    reader.endObject()
    // Clearing bits 0 to 9 leaves only the upper 22 bits set, which gives 0xfffffc00. Missing only
    // shareicon leaves 0xfffffe00 and takes the else path.
    if (mask0 == 0xfffffc00.toInt()) {
      // All properties were present, so the primary constructor can be used.
      return ManageItem(
          id = id as String,
          aid = aid as String,
          ali_video_id = ali_video_id as String,
          imgurl = imgurl as String,
          mvtitle = mvtitle as String,
          mvstatus = mvstatus as String,
          mvcheckremark = mvcheckremark as String,
          isend = isend as String,
          sharelink = sharelink as String,
          shareicon = shareicon as String
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ManageItem> = this.constructorRef
          ?: ManageItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caching skips getDeclaredConstructor on later partial objects. The signature is ten
          // Strings, then the mask int, then the marker, which is the shape Kotlin gives its
          // default-argument constructor.
          this.constructorRef = it }
      // Each bit still set in mask0 tells the constructor to use the default for that parameter,
      // so the null passed for a missing field in that slot is ignored.
      return localConstructor.newInstance(
          id,
          aid,
          ali_video_id,
          imgurl,
          mvtitle,
          mvstatus,
          mvcheckremark,
          isend,
          sharelink,
          shareicon,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value_ throws instead of writing a JSON null, so callers must wrap this adapter in
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ManageItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The keys match the names in options, so this output reads back through fromJson into the
    // primary-constructor path.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid)
    writer.name("ali_video_id")
    stringAdapter.toJson(writer, value_.ali_video_id)
    writer.name("imgurl")
    stringAdapter.toJson(writer, value_.imgurl)
    writer.name("mvtitle")
    stringAdapter.toJson(writer, value_.mvtitle)
    writer.name("mvstatus")
    stringAdapter.toJson(writer, value_.mvstatus)
    writer.name("mvcheckremark")
    stringAdapter.toJson(writer, value_.mvcheckremark)
    writer.name("isend")
    stringAdapter.toJson(writer, value_.isend)
    writer.name("sharelink")
    stringAdapter.toJson(writer, value_.sharelink)
    writer.name("shareicon")
    stringAdapter.toJson(writer, value_.shareicon)
    writer.endObject()
  }
}
