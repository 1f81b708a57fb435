/*
 * Converts FollowList to and from a JSON object with six string keys. fromJson matches each key to
 * an index, reads the value with one shared String adapter, and clears a bit in mask0 for each key
 * it finds. It skips unknown keys. If all six keys were found it calls the plain constructor;
 * otherwise it calls, through reflection, the constructor that takes a mask and fills in the
 * defaults, and caches it in constructorRef. toJson always writes all six keys in a fixed order.
 */
package com.telvoto.ccmtv.yun.activity.follow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FollowListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FollowList>() {
  /**
   * The key order sets the indices 0 to 5 that selectName returns, and these must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "name", "icon", "keshi",
      "username", "isMyColleague")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  /**
   * Volatile makes a cached constructor visible to other threads; two threads racing may both look
   * it up, and each gets the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<FollowList>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FollowList)"

  override fun fromJson(reader: JsonReader): FollowList {
    var uid: String? = null
    var name: String? = null
    var icon: String? = null
    var keshi: String? = null
    var username: String? = null
    var isMyColleague: String? = null
    // Starts with all bits set, and bit i is cleared once key i is read. For example, if only uid
    // and name appear, mask0 ends as 0xfffffffc (-4).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and its bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          // uid
          uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // name
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // icon
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          // keshi
          keshi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keshi", "keshi",
              reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          // username
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          // isMyColleague
          isMyColleague = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isMyColleague", "isMyColleague", reader)
          mask0 = mask0 and (32.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has only the low six bits clear, which means every key was read, so each !! below
    // holds.
    if (mask0 == 0xffffffc0.toInt()) {
      return FollowList(
          uid = uid!!,
          name = name!!,
          icon = icon!!,
          keshi = keshi!!,
          username = username!!,
          isMyColleague = isMyColleague!!
      )
    } else {
      // The mask tells the constructor which arguments to replace with defaults; with -4, icon,
      // keshi, username and isMyColleague become empty strings. The trailing null fills the marker
      // parameter.
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?:
          FollowList::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return constructor.newInstance(
          uid,
          name,
          icon,
          keshi,
          username,
          isMyColleague,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FollowList?) {
    // A null value is rejected here; nullable output needs the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, so the output holds all six keys even when their values are empty
    // strings.
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("keshi")
    stringAdapter.toJson(writer, value_.keshi)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("isMyColleague")
    stringAdapter.toJson(writer, value_.isMyColleague)
    writer.endObject()
  }
}
