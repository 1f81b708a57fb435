/*
 * Converts Accuracy_types to and from a JSON object with string fields "name" and "accuracy".
 * fromJson reads the fields in any order, skips unknown keys, rejects a JSON null, and records
 * which fields arrived in a bit mask. toJson always writes both fields.
 */
package com.telvoto.ccmtv.yun.old.activity.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Accuracy_typesJsonAdapter(moshi: Moshi) : JsonAdapter<Accuracy_types>() {
  /**
   * Index order here fixes the branches below: 0 selects name, 1 selects accuracy, and -1 means
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "accuracy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<Accuracy_types>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Accuracy_types").append(')')
  }

  override fun fromJson(reader: JsonReader): Accuracy_types {
    var result: Accuracy_types? = null
    // Bit mask that starts with all bits set. Reading name clears bit 0 and reading accuracy
    // clears bit 1. Any bit left set makes the constructor below fall back to that parameter's
    // default.
    var mask0 = -1
    var name: String? = null
    var accuracy: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // name was null! Wrap in .nullSafe() to read nullable values.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // accuracy was null! Wrap in .nullSafe() to read nullable values.
          accuracy = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("accuracy", "accuracy", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // With both fields read, -1 loses bits 0 and 1 and equals 0xFFFFFFFC. If only name arrived,
    // the mask is 0xFFFFFFFD, so the reflective path gives accuracy its default of empty.
    result = if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters present, invoke the constructor directly.
      Accuracy_types(
          name = name!!,
          accuracy = accuracy!!
      )
    } else {
      // There are optional values to be set, use reflection to choose the correct constructor.
      val localConstructor: Constructor<Accuracy_types> = this.constructorRef ?:
          Accuracy_types::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cache the looked-up constructor so later partial objects skip the reflective search;
        // @Volatile makes the stored reference visible to other threads.
        this.constructorRef = it
      }
      localConstructor.newInstance(
          name,
          accuracy,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    return  result!!
  }

  override fun toJson(writer: JsonWriter, value_: Accuracy_types?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("accuracy")
    stringAdapter.toJson(writer, value_.accuracy)
    writer.endObject()
  }
}
