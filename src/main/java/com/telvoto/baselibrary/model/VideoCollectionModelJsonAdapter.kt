/*
 * Reads and writes VideoCollectionModel as a JSON object of ten string fields. fromJson matches
 * each key against options by index, stores the value and clears that field's bit in a mask. It
 * then builds the model in one of two ways: directly when every field was seen, or through a
 * cached reflective constructor that fills in defaults for the missing ones. toJson always writes
 * all ten fields in a fixed order.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoCollectionModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoCollectionModel>() {
  /**
   * The index of each name here must match its branch in fromJson and its mask bit, which is 1
   * shifted left by that index. Adding or reordering a name means changing all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videopaymoney", "money", "title",
      "hits", "picurl", "posttime", "aid", "flag", "id", "label")

  /**
   * One adapter serves all ten fields; a JSON null for any present key is rejected in fromJson
   * rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videopaymoney")

  /**
   * Caches the defaults constructor after the first partial object. Two threads racing on the
   * first lookup each store the same constructor, so a lost write only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<VideoCollectionModel>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VideoCollectionModel").append(')') }

  override fun fromJson(reader: JsonReader): VideoCollectionModel? {
    // Starts with every bit set, and each field read clears its own bit. For example, if all keys
    // but title arrive, only bit 0x4 of the low ten stays set, so mask0 becomes 0xfffffc04.
    var mask0 = -1
    var videopaymoney: String? = null
    var money: String? = null
    var title: String? = null
    var hits: String? = null
    var picurl: String? = null
    var posttime: String? = null
    var aid: String? = null
    var flag: String? = null
    var id: String? = null
    var label: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             // A repeated key overwrites the earlier value; clearing the bit again changes
             // nothing.
             videopaymoney = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("videopaymoney", "videopaymoney", reader)
             mask0 = mask0 and 0x1.inv()
        }
        1 -> {
             money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money", "money",
                reader)
             mask0 = mask0 and 0x2.inv()
        }
        2 -> {
             title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
             mask0 = mask0 and 0x4.inv()
        }
        3 -> {
             hits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hits", "hits",
                reader)
             mask0 = mask0 and 0x8.inv()
        }
        4 -> {
             picurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("picurl",
                "picurl", reader)
             mask0 = mask0 and 0x10.inv()
        }
        5 -> {
             posttime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posttime",
                "posttime", reader)
             mask0 = mask0 and 0x20.inv()
        }
        6 -> {
             aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
             mask0 = mask0 and 0x40.inv()
        }
        7 -> {
             flag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flag", "flag",
                reader)
             mask0 = mask0 and 0x80.inv()
        }
        8 -> {
             id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
             mask0 = mask0 and 0x100.inv()
        }
        9 -> {
             label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                reader)
             mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All ten fields present: call the primary constructor directly.
    if (mask0 == 0xfffffc00.toInt()) {
      // The non-null assertions hold because a cleared bit means the field was assigned a non-null
      // value.
      return VideoCollectionModel(
          videopaymoney!!,
          money!!,
          title!!,
          hits!!,
          picurl!!,
          posttime!!,
          aid!!,
          flag!!,
          id!!,
          label!!
      )
    } else {
      // The lookup targets Kotlin's defaults constructor, whose extra Int and marker parameters
      // follow the ten strings.
      val localConstructor = constructorRef
          ?: VideoCollectionModel::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Missing fields are passed as null, and their set bits in mask0 tell the constructor to use
      // each property's default instead.
      return localConstructor.newInstance(
          videopaymoney,
          money,
          title,
          hits,
          picurl,
          posttime,
          aid,
          flag,
          id,
          label,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoCollectionModel?) {
    // Null models are refused here; callers that need them must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("videopaymoney")
    stringAdapter.toJson(writer, value_.videopaymoney)
    writer.name("money")
    stringAdapter.toJson(writer, value_.money)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("hits")
    stringAdapter.toJson(writer, value_.hits)
    writer.name("picurl")
    stringAdapter.toJson(writer, value_.picurl)
    writer.name("posttime")
    stringAdapter.toJson(writer, value_.posttime)
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid)
    writer.name("flag")
    stringAdapter.toJson(writer, value_.flag)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
