/*
 * Converts Expandable_child_model objects to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed list of names and reads its value through a shared delegate adapter. It
 * rejects nulls for every field except select_expandable and records in a bit mask which fields it
 * saw. That mask decides whether the object is built through its primary constructor or through a
 * constructor found by reflection that fills in defaults for the missing fields. toJson writes all
 * ten keys back, in the same order as the name list.
 */
package com.telvoto.baselibrary.model

import com.chad.library.adapter.base.entity.node.BaseNode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Expandable_child_modelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Expandable_child_model>() {
    /**
     * Order matters: selectName returns the index of the matched name in this list, and each index
     * is tied to a branch in fromJson and to a bit in mask0, so inserting a name shifts every
     * later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "act_name",
        "preliminary_selection", "single_choice", "is_select", "is_head", "select_expandable",
        "childNode", "select_expandables")

    /**
     * One String adapter is shared by id, name, act_name and single_choice.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
        emptySet(), "id")

    /**
     * Shared by preliminary_selection, is_select and is_head.
     */
    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(),
        "preliminary_selection")

    /**
     * This is the only delegate whose result may stay null: select_expandable is stored exactly as
     * read, with no null check.
     */
    private val nullableBaseNodeAdapter: JsonAdapter<BaseNode?> =
        moshi.adapter(BaseNode::class.java, emptySet(), "select_expandable")

    /**
     * Used for both childNode and select_expandables; each element is decoded through Moshi's
     * adapter for BaseNode.
     */
    private val mutableListOfBaseNodeAdapter: JsonAdapter<MutableList<BaseNode>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, BaseNode::class.java),
        emptySet(), "childNode")

    @Volatile
    private var constructorRef: Constructor<Expandable_child_model>? = null

    /**
     * The 44 is only the initial StringBuilder capacity; the result is always
     * "GeneratedJsonAdapter(Expandable_child_model)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Expandable_child_model").append(')')
    }

    /**
     * Reads one JSON object. If a key appears twice, the later value overwrites the earlier one
     * and clears the same bit again, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): Expandable_child_model {
        var __id: String? = null
        var __name: String? = null
        var __act_name: String? = null
        var __preliminary_selection: Boolean? = false
        var __single_choice: kotlin.String? = null
        var __is_select: kotlin.Boolean? = false
        var __is_head: kotlin.Boolean? = false
        var __select_expandable: BaseNode? = null
        var __childNode: MutableList<BaseNode>? = null
        var __select_expandables: MutableList<BaseNode>? = null
        // Starts with all 32 bits set. Bit n is cleared when name n is read, so a bit still set
        // among the low ten means that property was absent and should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    __id = stringAdapter.fromJson(reader)
                    // A present but null id fails here with unexpectedNull instead of passing null
                    // on to a constructor parameter; the other checked fields repeat this pattern.
                    if (__id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // (1 shl 0).inv() is all ones except bit 0, so the and clears only the bit for
                    // id; for example, -1 becomes 0xfffffffe.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    // name
                    __name = stringAdapter.fromJson(reader)
                    if (__name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // act_name
                    __act_name = stringAdapter.fromJson(reader)
                    if (__act_name == null) {
                        throw Util.unexpectedNull("act_name", "act_name", reader)
                    }
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    // preliminary_selection
                    __preliminary_selection = booleanAdapter.fromJson(reader)
                    if (__preliminary_selection == null) {
                        throw Util.unexpectedNull("preliminary_selection", "preliminary_selection",
                            reader)
                    }
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    // single_choice
                    __single_choice = stringAdapter.fromJson(reader)
                    if (__single_choice == null) {
                        throw Util.unexpectedNull("single_choice", "single_choice", reader)
                    }
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    // is_select
                    __is_select = booleanAdapter.fromJson(reader)
                    if (__is_select == null) {
                        throw Util.unexpectedNull("is_select", "is_select", reader)
                    }
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    // is_head
                    __is_head = booleanAdapter.fromJson(reader)
                    if (__is_head == null) {
                        throw Util.unexpectedNull("is_head", "is_head", reader)
                    }
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    // select_expandable
                    __select_expandable = nullableBaseNodeAdapter.fromJson(reader)
                    // Bit 7 is cleared even when the value read is null, so an explicit JSON null
                    // is kept rather than replaced by the default.
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    // childNode
                    __childNode = mutableListOfBaseNodeAdapter.fromJson(reader)
                    if (__childNode == null) {
                        throw Util.unexpectedNull("childNode", "childNode", reader)
                    }
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    // select_expandables
                    __select_expandables = mutableListOfBaseNodeAdapter.fromJson(reader)
                    if (__select_expandables == null) {
                        throw Util.unexpectedNull("select_expandables", "select_expandables",
                            reader)
                    }
                    mask0 = mask0 and (1 shl 9).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All ten properties were read: call the primary constructor directly
        if (mask0 == 0xfffffc00.toInt()) {
            return Expandable_child_model(
                id = __id!!,
                name = __name!!,
                act_name = __act_name!!,
                preliminary_selection = __preliminary_selection!!,
                single_choice = __single_choice!!,
                is_select = __is_select!!,
                is_head = __is_head!!,
                select_expandable = __select_expandable,
                childNode = __childNode!!,
                select_expandables = __select_expandables!!
            )
        } else {
            // The parameter types mirror the ten properties, followed by an int mask and the
            // marker type; List stands for both list properties. The lookup runs only when the
            // first partial object is read, and its result is stored in constructorRef.
            val localConstructor: Constructor<Expandable_child_model> = this.constructorRef ?:
                Expandable_child_model::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    kotlin.String::class.java, kotlin.Boolean::class.javaPrimitiveType,
                    kotlin.Boolean::class.javaPrimitiveType, BaseNode::class.java, List::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: a body with only id and name leaves mask0 at 0xfffffffc, so bits 2–9 tell
            // the constructor to use the defaults for the other eight properties and ignore the
            // placeholder values passed for them; the final null fills the marker slot.
            return localConstructor.newInstance(
                __id,
                __name,
                __act_name,
                __preliminary_selection,
                __single_choice,
                __is_select,
                __is_head,
                __select_expandable,
                __childNode,
                __select_expandables,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Expandable_child_model?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value goes through the same
        // delegate that fromJson uses, so fromJson maps every written key back to the same
        // property.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("act_name")
        stringAdapter.toJson(writer, value_.act_name)
        writer.name("preliminary_selection")
        booleanAdapter.toJson(writer, value_.preliminary_selection)
        writer.name("single_choice")
        stringAdapter.toJson(writer, value_.single_choice)
        writer.name("is_select")
        booleanAdapter.toJson(writer, value_.is_select)
        writer.name("is_head")
        booleanAdapter.toJson(writer, value_.is_head)
        writer.name("select_expandable")
        nullableBaseNodeAdapter.toJson(writer, value_.select_expandable)
        writer.name("childNode")
        mutableListOfBaseNodeAdapter.toJson(writer, value_.childNode)
        writer.name("select_expandables")
        mutableListOfBaseNodeAdapter.toJson(writer, value_.select_expandables)
        writer.endObject()
    }
}
