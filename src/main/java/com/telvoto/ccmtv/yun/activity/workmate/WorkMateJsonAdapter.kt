/*
 * Converts JSON objects to WorkMate instances and back, decoding uid through an Int adapter and
 * the other four fields as strings. fromJson records in a bit mask which of the five names were
 * seen. When all are present it calls the ordinary constructor. Otherwise it calls a cached
 * reflective handle to the Kotlin default-argument constructor, so WorkMate's defaults apply.
 * toJson writes every field in a fixed order.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WorkMateJsonAdapter(moshi: Moshi) : JsonAdapter<WorkMate>() {
    @Volatile
    private var constructorRef: Constructor<WorkMate>? = null

    /**
     * Index order here defines both the when branch and the mask bit for each name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid",
            "icon",
            "username",
            "name",
            "follow")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "uid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "icon")

    /**
     * 30 is the exact length of "GeneratedJsonAdapter(WorkMate)": 21 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("WorkMate").append(')') }

    override fun fromJson(reader: JsonReader): WorkMate {
        // uid starts at 0 rather than null because the reflective constructor takes a primitive
        // int. When uid is absent its bit stays set, so the 0 is ignored and WorkMate's default of
        // -1 is used.
        var uid: Int? = 0
        var icon: String? = null
        var username: String? = null
        var name: String? = null
        var follow: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uid = intAdapter.fromJson(reader)
                    // A JSON null for uid or any of the string fields throws instead of using the
                    // default.
                    if (uid == null) {
                        throw Util.unexpectedNull("uid", "uid", reader)
                    }
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        throw Util.unexpectedNull("icon", "icon", reader)
                    }
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    follow = stringAdapter.fromJson(reader)
                    if (follow == null) {
                        throw Util.unexpectedNull("follow", "follow", reader)
                    }
                    mask0 = mask0 and (16.inv())
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared. For JSON holding only uid and name, mask0 = -1
        // & ~1 & ~8 = -10. The default-argument path then runs, and icon, username and follow
        // become empty strings.
        return if (mask0 == -32) {
            // All parameters present, invoke the constructor.
            WorkMate(
                uid!!,
                icon!!,
                username!!,
                name!!,
                follow!!
            )
        } else {
            // The signature matches the five parameters, the int mask and the marker type; null is
            // passed for the marker.
            val constructorRef = this.constructorRef ?:
                WorkMate::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Some parameters are absent, invoke the default constructor with a bit mask.
            constructorRef.newInstance(
                uid,
                icon,
                username,
                name,
                follow,
                mask0,
                null)
        }
    }

    /**
     * A null WorkMate throws. All five names are always written, including fields that hold
     * default values.
     */
    override fun toJson(writer: JsonWriter, value_: WorkMate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        intAdapter.toJson(writer, value_.uid)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("follow")
        stringAdapter.toJson(writer, value_.follow)
        writer.endObject()
    }
}
