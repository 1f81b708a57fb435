/*
 * Converts JSON objects to UserSearch instances and back with Moshi, reading and writing every
 * field as a string. fromJson matches each incoming name against a fixed option list and decodes
 * its value with one shared string adapter. For each field it sees, it clears one bit of a mask.
 * The mask then decides between the plain constructor and a cached reflective call to the Kotlin
 * default-argument constructor. toJson writes all six fields in the same fixed order.
 */
package com.telvoto.ccmtv.yun.activity.workmate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserSearchJsonAdapter(moshi: Moshi) : JsonAdapter<UserSearch>() {
    @Volatile
    private var constructorRef: Constructor<UserSearch>? = null

    /**
     * selectName returns a name's index in this list, so the order here must match the when
     * branches and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid",
            "name",
            "icon",
            "username",
            "keshi",
            "attentionflg")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uid")

    /**
     * Capacity 32 fits "GeneratedJsonAdapter(UserSearch)" exactly: 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("UserSearch").append(')') }

    override fun fromJson(reader: JsonReader): UserSearch {
        var uid: String? = null
        var name: String? = null
        var icon: String? = null
        var username: String? = null
        var keshi: String? = null
        var attentionflg: String? = null
        // Starting at -1 sets every bit; bit i stays set while option i is unseen.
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
                    uid = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected by throwing rather than falling back to a
                    // default, and the same holds for each field below.
                    if (uid == null) {
                        throw Util.unexpectedNull("uid", "uid", reader)
                    }
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        throw Util.unexpectedNull("icon", "icon", reader)
                    }
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    keshi = stringAdapter.fromJson(reader)
                    if (keshi == null) {
                        throw Util.unexpectedNull("keshi", "keshi", reader)
                    }
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    attentionflg = stringAdapter.fromJson(reader)
                    if (attentionflg == null) {
                        throw Util.unexpectedNull("attentionflg", "attentionflg", reader)
                    }
                    mask0 = mask0 and (32.inv())
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so all six names appeared. If only uid and name
        // came, mask0 is -1 & ~1 & ~2 = -4 and the reflective branch runs.
        return if (mask0 == -64) {
            // All parameters present, invoke the constructor.
            UserSearch(
                uid!!,
                name!!,
                icon!!,
                username!!,
                keshi!!,
                attentionflg!!
            )
        } else {
            // The signature is the six strings, the int mask and a marker parameter. In a Kotlin
            // default-argument constructor, each still-set bit selects that parameter's default,
            // so the null passed in its place is not used.
            val constructorRef = this.constructorRef ?:
                UserSearch::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Some parameters are absent, invoke the default constructor with a bit mask.
            constructorRef.newInstance(
                uid,
                name,
                icon,
                username,
                keshi,
                attentionflg,
                mask0,
                null)
        }
    }

    /**
     * A null object throws, so nullable values must go through nullSafe(). Otherwise all six names
     * are always written.
     */
    override fun toJson(writer: JsonWriter, value_: UserSearch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("keshi")
        stringAdapter.toJson(writer, value_.keshi)
        writer.name("attentionflg")
        stringAdapter.toJson(writer, value_.attentionflg)
        writer.endObject()
    }
}
