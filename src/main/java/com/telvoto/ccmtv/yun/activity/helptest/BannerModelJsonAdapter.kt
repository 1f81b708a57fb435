/*
 * Reads and writes BannerModel as a JSON object with string fields img and url, in Moshi's
 * generated-adapter style. fromJson records which fields appeared in a bitmask. It uses that mask
 * to choose between the plain constructor and the Kotlin default-arguments constructor, which it
 * looks up reflectively once and caches. toJson always writes both fields.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class BannerModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerModel>() {
    /**
     * selectName returns index 0 for img and 1 for url, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("img", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "img")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only causes a
     * repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BannerModel>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BannerModel").append(')')
    }

    override fun fromJson(reader: JsonReader): BannerModel {
        var img: String? = null
        var url: String? = null
        // Starts with every bit set; reading img clears bit 0 and reading url clears bit 1.
        // Example: if only img is present, the mask ends at -2 (0xfffffffe), so the reflective
        // path runs and url gets its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for img throws rather than being stored, since the property is
                    // non-null; the same holds for url.
                    img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means both values came from JSON, so no defaults are needed and the
        // non-null assertions hold.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
	        @Suppress("UNCHECKED_CAST")
            return BannerModel(
                img = img!!,
                url = url!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    BannerModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The synthetic constructor takes the mask as its extra int and fills in the default
            // for each property whose bit is still set; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                img,
                url,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BannerModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("img")
        stringAdapter.toJson(writer, value.img)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
