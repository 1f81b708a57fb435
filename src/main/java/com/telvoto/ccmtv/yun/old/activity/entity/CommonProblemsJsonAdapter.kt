package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommonProblemsJsonAdapter(moshi: Moshi) : JsonAdapter<CommonProblems>() {
  /**
   * This order fixes each key's selectName index and the mask0 bit it clears, matching the
   * constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "content", "posttime",
      "id", "username", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  /**
   * The reflective constructor lookup is cached after first use; a race between threads only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CommonProblems>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CommonProblems").append(')')
  }

  override fun fromJson(reader: JsonReader): CommonProblems {
    var result: CommonProblems? = null
    // All bits start set. Reading a key clears its bit, so any bit still set marks a parameter
    // left to its default.
    var mask0 = -1
    var uid: String? = null
    var content: String? = null
    var posttime: String? = null
    var id: String? = null
    var username: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws here instead of using the default. If a key repeats, the last value
        // wins, since each case simply reassigns.
        0 -> {
          // uid was null! Wrap in .nullSafe() to read nullable values.
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // content was null! Wrap in .nullSafe() to read nullable values.
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // posttime was null! Wrap in .nullSafe() to read nullable values.
          posttime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posttime",
              "posttime", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // id was null! Wrap in .nullSafe() to read nullable values.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // username was null! Wrap in .nullSafe() to read nullable values.
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // icon was null! Wrap in .nullSafe() to read nullable values.
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 has the low six bits clear, meaning all six keys arrived. With only uid and
    // content present, mask0 ends as 0xFFFFFFFC and the other four fields become empty strings.
    result = if (mask0 == 0xFFFFFFC0.toInt()) {
      // All parameters present, invoke the constructor directly.
      CommonProblems(
          uid = uid!!,
          content = content!!,
          posttime = posttime!!,
          id = id!!,
          username = username!!,
          icon = icon!!
      )
    } else {
      // There are optional values to be set, use reflection to choose the correct constructor.
      val localConstructor: Constructor<CommonProblems> = this.constructorRef ?:
          CommonProblems::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // For each parameter whose mask0 bit is still set, the synthetic constructor ignores the
      // passed value, which is still null here, and applies the default.
      localConstructor.newInstance(
          uid,
          content,
          posttime,
          id,
          username,
          icon,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    return  result!!
  }

  override fun toJson(writer: JsonWriter, value_: CommonProblems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in this fixed order, even when it holds an empty string.
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("posttime")
    stringAdapter.toJson(writer, value_.posttime)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
