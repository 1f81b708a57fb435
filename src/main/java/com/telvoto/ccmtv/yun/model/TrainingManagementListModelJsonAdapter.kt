/*
 * Converts a JSON object with thirteen string fields to and from TrainingManagementListModel, all
 * through one shared String adapter. fromJson reads names in any order into nullable locals,
 * matches each against options and drops names it does not know. It builds the model with named
 * arguments once the object is closed. toJson writes the same thirteen names in the fixed options
 * order, whatever order the input had.
 */
package com.telvoto.ccmtv.yun.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for [TrainingManagementListModel] in the form Moshi's codegen writes (no annotation
 * processor runs here).
 * Every property is a non-null String without a default: a JSON null throws at once, a missing key
 * throws after the whole object has been read.
 */
class TrainingManagementListModelJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingManagementListModel>() {
  /**
   * selectName returns the index in this list, so its order must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "place",
      "add_time", "end_time", "status", "type_name", "manage_id", "username", "base_id",
      "base_name", "hos_name", "ing")

  /**
   * One shared adapter serves all thirteen fields, since each is a plain String with no qualifier
   * annotations, passed as emptySet().
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Capacity 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the model name and 1
   * for ")".
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("TrainingManagementListModel").append(')')
  }

  /**
   * Each local starts as null, so a null after the loop means the key never appeared; a key that
   * appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): TrainingManagementListModel {
    var id: String? = null
    var name: String? = null
    var place: String? = null
    var add_time: String? = null
    var end_time: String? = null
    var status: String? = null
    var type_name: String? = null
    var manage_id: String? = null
    var username: String? = null
    var base_id: String? = null
    var base_name: String? = null
    var hos_name: String? = null
    var ing: String? = null
    // beginObject throws if the next token is not an object, so an array or a primitive fails
    // before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the name only when it matches; on -1 the name is still unread, which
      // is why the fallback branch calls skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> place = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place", "place",
            reader)
        3 -> add_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("add_time", "add_time",
            reader)
        4 -> end_time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end_time", "end_time",
            reader)
        5 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        6 -> type_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type_name", "type_name",
            reader)
        7 -> manage_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manage_id", "manage_id",
            reader)
        8 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
            reader)
        9 -> base_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("base_id", "base_id",
            reader)
        10 -> base_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("base_name", "base_name",
            reader)
        11 -> hos_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hos_name", "hos_name",
            reader)
        12 -> ing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ing", "ing",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a whole nested object or array, so unknown structured fields are
          // ignored as well.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are missing, only the first in this
    // list is named in the error; for example, with both name and ing absent, name is reported.
    return TrainingManagementListModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        place = place ?: throw Util.missingProperty("place", "place", reader),
        add_time = add_time ?: throw Util.missingProperty("add_time", "add_time", reader),
        end_time = end_time ?: throw Util.missingProperty("end_time", "end_time", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        type_name = type_name ?: throw Util.missingProperty("type_name", "type_name", reader),
        manage_id = manage_id ?: throw Util.missingProperty("manage_id", "manage_id", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader),
        base_id = base_id ?: throw Util.missingProperty("base_id", "base_id", reader),
        base_name = base_name ?: throw Util.missingProperty("base_name", "base_name", reader),
        hos_name = hos_name ?: throw Util.missingProperty("hos_name", "hos_name", reader),
        ing = ing ?: throw Util.missingProperty("ing", "ing", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TrainingManagementListModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, so JSON produced here always carries all thirteen keys and reads
    // back through fromJson without a missing-property error.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("place")
    stringAdapter.toJson(writer, value_.place)
    writer.name("add_time")
    stringAdapter.toJson(writer, value_.add_time)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.end_time)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("type_name")
    stringAdapter.toJson(writer, value_.type_name)
    writer.name("manage_id")
    stringAdapter.toJson(writer, value_.manage_id)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("base_id")
    stringAdapter.toJson(writer, value_.base_id)
    writer.name("base_name")
    stringAdapter.toJson(writer, value_.base_name)
    writer.name("hos_name")
    stringAdapter.toJson(writer, value_.hos_name)
    writer.name("ing")
    stringAdapter.toJson(writer, value_.ing)
    writer.endObject()
  }
}
