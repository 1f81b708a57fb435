/*
 * Turns JSON objects into AlreadyBuy values and back with Moshi. Reading walks the object's keys,
 * matches each against a fixed name table, stores the string and clears that property's bit in a
 * mask. The mask then decides between the plain constructor and a reflected defaults constructor
 * that fills in missing properties; that constructor is looked up once and cached. Writing emits
 * all eleven keys in the same fixed order.
 */
package com.telvoto.ccmtv.yun.activity.already_buy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlreadyBuyJsonAdapter(moshi: Moshi) : JsonAdapter<AlreadyBuy>() {
    /**
     * The order of names here fixes the index selectName returns, and that index is also the when
     * branch and the mask bit for each property: aid is index 0 and bit value 1, label is index 10
     * and bit value 1024.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aid", "fid",
            "cid", "posttime", "paymoney", "vipflg", "title", "hits", "flg", "picurl",
            "label")
    /**
     * A single String adapter reads and writes all eleven properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "aid")

    @Volatile
    private var constructorRef: Constructor<AlreadyBuy>? = null

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("AlreadyBuy").append(')')
        }
    }

    /**
     * A key that is absent falls back to AlreadyBuy's empty-string default. A repeated key
     * overwrites the earlier value and clears the same bit again.
     */
    override fun fromJson(reader: JsonReader): AlreadyBuy {
        var aid: String? = null

        var fid: String? = null
        var cid: String? = null
        var posttime: String? = null
        var paymoney: String? = null
        var vipflg: String? = null
        var title: String? = null
        var hits: String? = null
        var flg: String? = null
        var picurl: String? = null
        var label: String? = null
        // Starts with every bit set, so any bit still set after reading marks a property that
        // never appeared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a key that is present is rejected here, not replaced by the
                    // default.
                    aid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("aid", "aid", reader)

                    // Clearing bit 0 (value 1) records that aid was read, and each later branch
                    // clears the next power of two.
                    mask = mask and 1.inv()
                }
                1 -> {
                    fid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fid", "fid", reader)

                    mask = mask and 2.inv()
                }
                2 -> {
                    cid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cid", "cid", reader)

                    mask = mask and 4.inv()
                }
                3 -> {
                    posttime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("posttime", "posttime", reader)

                    mask = mask and 8.inv()
                }
                4 -> {
                    paymoney = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("paymoney", "paymoney", reader)

                    mask = mask and 16.inv()
                }
                5 -> {
                    vipflg = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("vipflg", "vipflg", reader)

                    mask = mask and 32.inv()
                }
                6 -> {
                    title = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)

                    mask = mask and 64.inv()
                }
                7 -> {
                    hits = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hits", "hits", reader)

                    mask = mask and 128.inv()
                }
                8 -> {
                    flg = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("flg", "flg", reader)

                    mask = mask and 256.inv()
                }
                9 -> {
                    picurl = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("picurl", "picurl", reader)

                    mask = mask and 512.inv()
                }
                10 -> {
                    label = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("label", "label", reader)

                    mask = mask and 1024.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eleven properties were present, so no defaults are needed.
        return if (mask == 0xfffff800.toInt()) {
            // The non-null casts below hold because a bit is cleared only after a non-null string
            // has been assigned.
            AlreadyBuy(
                aid = aid as String,
                fid = fid as String,
                cid = cid as String,
                posttime = posttime as String,
                paymoney = paymoney as String,
                vipflg = vipflg as String,
                title = title as String,
                hits = hits as String,
                flg = flg as String,
                picurl = picurl as String,
                label = label as String
            )
        } else {
            // Kotlin's defaults constructor takes the eleven values, then the Int mask and a
            // marker parameter. For each set bit it ignores the value passed in, which may be
            // null, and uses the property's default instead. Example: JSON lacking only label
            // leaves the mask at 0xfffffc00, so label becomes "" and the other ten properties keep
            // the values that were read.
            val localConstructor: Constructor<AlreadyBuy> = this.constructorRef ?: AlreadyBuy::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Null goes in the marker slot, after the mask.
            localConstructor.newInstance(aid, fid, cid,posttime,paymoney,vipflg,title,hits,flg,picurl,label, mask, null)
        }
    }

    /**
     * Writes every property, empty strings included, so the output always carries all eleven keys
     * in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: AlreadyBuy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)
        writer.name("fid")
        stringAdapter.toJson(writer, value_.fid)
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("posttime")
        stringAdapter.toJson(writer, value_.posttime)
        writer.name("paymoney")
        stringAdapter.toJson(writer, value_.paymoney)
        writer.name("vipflg")
        stringAdapter.toJson(writer, value_.vipflg)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("hits")
        stringAdapter.toJson(writer, value_.hits)
        writer.name("flg")
        stringAdapter.toJson(writer, value_.flg)
        writer.name("picurl")
        stringAdapter.toJson(writer, value_.picurl)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
