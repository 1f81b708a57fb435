/*
 * Converts between JSON objects and Gift_CardModel instances for Moshi, reading and writing all 17
 * properties as Strings through one shared String adapter. fromJson matches each name in the
 * object against the options table, stores the value in a local, and clears that property's bit in
 * a mask. After the object closes, the mask decides whether to call the primary constructor or a
 * reflective constructor that receives the mask. The reflective constructor is looked up the first
 * time it is needed and cached in constructorRef. toJson writes all 17 names in the same order as
 * the options table.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Gift_CardModelJsonAdapter(moshi: Moshi) : JsonAdapter<Gift_CardModel>() {

  /**
   * The order here matters. selectName returns the index of the matched name, and both fromJson's
   * when branches and the bits of mask0 depend on it: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "money", "use",
      "picurl", "usagetime", "label", "validperiod", "handsel", "type", "givername",
      "detailspicurl", "vipflg", "salt", "username", "words", "learninglink")

  /**
   * All 17 properties share this adapter for reading and writing. Its fromJson may return null for
   * a JSON null, which fromJson below turns into an exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Cache for the reflective constructor. It is volatile so a value stored by one thread is seen
   * by others, but two first calls running together may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<Gift_CardModel>? = null

  /**
   * Returns a fixed description that names the model type, not the contents of any value.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Gift_CardModel").append(')')
    }

  /**
   * mask0 starts as all ones (-1), and each property read clears its own bit. A key that appears
   * twice overwrites the earlier value and leaves the mask unchanged. A JSON null for any present
   * key throws the exception built by Util.unexpectedNull, naming that property.
   */
  override fun fromJson(reader: JsonReader): Gift_CardModel {
    var id: String? = null
    var title: String? = null
    var money: String? = null
    var use: String? = null
    var picurl: String? = null
    var usagetime: String? = null
    var label: String? = null
    var validperiod: String? = null
    var handsel: String? = null
    var type: String? = null
    var givername: String? = null
    var detailspicurl: String? = null
    var vipflg: String? = null
    var salt: String? = null
    var username: String? = null
    var words: String? = null
    var learninglink: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money", "money",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          use = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "use", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          picurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("picurl", "picurl",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          usagetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usagetime",
              "usagetime", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          validperiod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validperiod",
              "validperiod", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          handsel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handsel", "handsel",
              reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          givername = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("givername",
              "givername", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          detailspicurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailspicurl",
              "detailspicurl", reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          vipflg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vipflg", "vipflg",
              reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          salt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("salt", "salt", reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          words = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("words", "words",
              reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          learninglink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("learninglink",
              "learninglink", reader)
          mask0 = mask0 and 0x10000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must be closed before construction so the reader is positioned after this object
    // for the caller.
    reader.endObject()
    // All 17 properties were present, so the primary constructor can be used directly
    if (mask0 == 0xfffe0000.toInt()) {
      // Each cast succeeds because a cleared bit means its local was set to a non-null string.
      return Gift_CardModel(
          id = id as String,
          title = title as String,
          money = money as String,
          use = use as String,
          picurl = picurl as String,
          usagetime = usagetime as String,
          label = label as String,
          validperiod = validperiod as String,
          handsel = handsel as String,
          type = type as String,
          givername = givername as String,
          detailspicurl = detailspicurl as String,
          vipflg = vipflg as String,
          salt = salt as String,
          username = username as String,
          words = words as String,
          learninglink = learninglink as String
      )
    }
    // Reached when at least one key was absent. The signature is 17 Strings, an int mask and the
    // marker type, which is the shape Kotlin gives the constructor that fills in default
    // arguments. It is looked up once and stored in constructorRef.
    val localConstructor: Constructor<Gift_CardModel> = this.constructorRef ?:
        Gift_CardModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Absent properties are passed as null. The bits still set in mask0 tell that constructor
    // which parameters to replace with their defaults, and the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        id,
        title,
        money,
        use,
        picurl,
        usagetime,
        label,
        validperiod,
        handsel,
        type,
        givername,
        detailspicurl,
        vipflg,
        salt,
        username,
        words,
        learninglink,
        mask0,
        null
    )
  }

  /**
   * Rejects null instead of writing a JSON null, then writes the object with every property in the
   * options order. Each value passes through stringAdapter unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: Gift_CardModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("money")
    stringAdapter.toJson(writer, value_.money)
    writer.name("use")
    stringAdapter.toJson(writer, value_.use)
    writer.name("picurl")
    stringAdapter.toJson(writer, value_.picurl)
    writer.name("usagetime")
    stringAdapter.toJson(writer, value_.usagetime)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("validperiod")
    stringAdapter.toJson(writer, value_.validperiod)
    writer.name("handsel")
    stringAdapter.toJson(writer, value_.handsel)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("givername")
    stringAdapter.toJson(writer, value_.givername)
    writer.name("detailspicurl")
    stringAdapter.toJson(writer, value_.detailspicurl)
    writer.name("vipflg")
    stringAdapter.toJson(writer, value_.vipflg)
    writer.name("salt")
    stringAdapter.toJson(writer, value_.salt)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("words")
    stringAdapter.toJson(writer, value_.words)
    writer.name("learninglink")
    stringAdapter.toJson(writer, value_.learninglink)
    writer.endObject()
  }
}
