/*
 * Converts SubjectInfoModel to and from JSON objects for Moshi. Reading walks the object key by
 * key, matches names against a fixed options table and hands each value to a string or list
 * adapter. It also records in a bit mask which properties that have defaults were seen. When both
 * defaulted properties appeared it calls the normal constructor; otherwise it calls Kotlin's
 * default-arguments constructor, which is found by reflection once and then cached. Writing emits
 * all three properties in a fixed order.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SubjectInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<SubjectInfoModel>() {
    /**
     * The order matters, because selectName returns the index of the matched name here and
     * fromJson branches on it: 0 is catalogue_id, 1 is name and 2 is contents.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("catalogue_id",
        "name", "contents")
    /**
     * One adapter serves both catalogue_id and name, although it is requested with the
     * catalogue_id label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "catalogue_id")
    private val listOfSubjectContentsModelAdapter:
            JsonAdapter<MutableList<SubjectContentsModel>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, SubjectContentsModel::class.java), emptySet(), "contents")

    /**
     * Holds the cached default-arguments constructor; Volatile makes a stored value visible to
     * other threads, and concurrent first calls at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SubjectInfoModel>? = null

    /**
     * 38 is the exact length: 21 characters of prefix, 16 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SubjectInfoModel").append(')')
    }

    override fun fromJson(reader: JsonReader): SubjectInfoModel {
        var catalogueId: String? = null
        var name: String? = null
        var contents: MutableList<SubjectContentsModel>? = null
        // Starts with every bit set; reading catalogue_id clears bit 0 and reading name clears bit
        // 1, so any bit still set marks a parameter that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null for any
            // property throws rather than falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    catalogueId = stringAdapter.fromJson(reader)
                    if (catalogueId == null) {
                        throw Util.unexpectedNull("catalogue_id", "catalogue_id", reader)
                    }
                    mask0 = mask0 and (0x01).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (0x02).inv()
                }
                2 -> {
                    contents = listOfSubjectContentsModelAdapter.fromJson(reader)
                    if (contents == null) {
                        throw Util.unexpectedNull("contents", "contents", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared. If only name arrived, mask0 is
        // 0xfffffffd, bit 0 stays set, and the else branch lets catalogue_id default to the empty
        // string.
        return if (mask0 == 0xfffffffc.toInt()) {
// All parameters present
            SubjectInfoModel(
                catalogue_id = catalogueId as String,
                name = name as String,
                contents = contents ?: throw Util.missingProperty("contents", "contents", reader)
            )
        } else {
            val localConstructor = constructorRef ?:SubjectInfoModel::class.java
                .getDeclaredConstructor(String::class.java, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply { constructorRef = this }
            // contents has no default, so its absence throws in either branch. A null catalogueId
            // passed here is ignored because its set mask bit selects the default, and the final
            // null fills the marker parameter.
            localConstructor.newInstance(catalogueId, name,
                contents ?: throw Util.missingProperty("contents", "contents", reader), mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubjectInfoModel?) {
        if (value_ == null) {
            // A null top-level value is refused; callers who need null output must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("catalogue_id")
        stringAdapter.toJson(writer, value_.catalogue_id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("contents")
        listOfSubjectContentsModelAdapter.toJson(writer, value_.contents)
        writer.endObject()
    }
}
