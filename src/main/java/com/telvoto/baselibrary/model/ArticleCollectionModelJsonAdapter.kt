/*
 * Converts ArticleCollectionModel to and from a JSON object with seven string keys, using Moshi's
 * streaming reader and writer. fromJson matches each key against options and reads its value
 * through the shared string adapter, rejecting null. For each property it sees, it clears one bit
 * of mask0, and the final mask decides between the plain constructor and a reflective one that
 * takes the mask. toJson writes the same seven keys in a fixed order, and the reflective
 * constructor is looked up once and kept in constructorRef.
 */
package com.telvoto.baselibrary.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticleCollectionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleCollectionModel>() {
    /**
     * The position of each name here fixes the number selectName returns, so aid is branch 0 and
     * videoclass is branch 6; reordering names means renumbering both the when branches and the
     * mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aid", "title", "picurl",
        "posttime", "cid", "type", "videoclass")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "aid")

    /**
     * Volatile so a constructor found on one thread is visible to others; two threads may both
     * look it up, and whichever writes last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ArticleCollectionModel>? = null

    /**
     * 44 is the exact length of the result: 21 characters of prefix, 22 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ArticleCollectionModel").append(')')
    }

    override fun fromJson(reader: JsonReader): ArticleCollectionModel {
        reader.beginObject()
        var aid: String? = null
        var title: String? = null
        var picurl: String? = null
        var posttime: String? = null
        var cid: String? = null
        var type: String? = null
        var videoclass: String? = null
        // Starts with every bit set; reading the property at options index n clears bit n, so any
        // bit still set marks a key that never appeared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed whole, name and value, so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here instead of being stored; a repeated key
                    // overwrites the earlier value and clears the same bit again.
                    aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid",
                        reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    picurl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("picurl",
                        "picurl", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    posttime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "posttime", "posttime", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid",
                        reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    videoclass = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoclass", "videoclass", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with bits 0 to 6 cleared, meaning all seven keys were present, so every local
        // holds a string and the casts succeed. For example, if only aid and title are present,
        // mask0 is -1 & ~1 & ~2 = -4, which takes the else path.
        if (mask0 == -128) {
            return ArticleCollectionModel(
                aid = aid as String,
                title = title as String,
                picurl = picurl as String,
                posttime = posttime as String,
                cid = cid as String,
                type = type as String,
                videoclass = videoclass as String,
            )
        } else {
            // Bits still set in mask0 mark absent properties; the synthetic constructor applies their defaults.
            val constructor: Constructor<ArticleCollectionModel> =
                this.constructorRef ?: ArticleCollectionModel::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Locals of absent properties are passed as null alongside their set bits, and the
            // trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
            return constructor.newInstance(aid, title, picurl, posttime, cid, type, videoclass,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArticleCollectionModel?) {
        // A null model is refused; callers that want null written out must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written unconditionally, including values that came from defaults.
        writer.beginObject()
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("picurl")
        stringAdapter.toJson(writer, value_.picurl)

        writer.name("posttime")
        stringAdapter.toJson(writer, value_.posttime)

        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("videoclass")
        stringAdapter.toJson(writer, value_.videoclass)

        writer.endObject()
    }
}
