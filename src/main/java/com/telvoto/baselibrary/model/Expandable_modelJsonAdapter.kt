/*
 * Converts Expandable_model objects to and from JSON objects with Moshi. Reading walks the
 * object's keys and matches each against a fixed name table. Each value goes to an adapter for its
 * type, and one mask bit is cleared for each constructor argument found. The mask then picks
 * either the plain constructor or a reflective call that lets the class fill in defaults, and
 * isExpanded is set on the built instance afterwards. Writing emits all eleven keys in a fixed
 * order through the same adapters.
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

class Expandable_modelJsonAdapter(moshi: Moshi) : JsonAdapter<Expandable_model>() {
    /**
     * The order of these names fixes the indexes that selectName returns and fromJson switches on,
     * so inserting or reordering a name means renumbering the when branches; the key "dataList"
     * feeds the childNode property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "act_name", "preliminary_selection", "single_choice",
            "is_select", "is_head", "select_expandable", "dataList", "select_expandables",
            "isExpanded")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "preliminary_selection")

    private val nullableExpandable_child_modelAdapter:
        JsonAdapter<Expandable_child_model?> =
        moshi.adapter(Expandable_child_model::class.java, emptySet(), "select_expandable")

    /**
     * Each list element becomes whatever the Moshi instance's adapter for BaseNode produces.
     */
    private val mutableListOfBaseNodeAdapter: JsonAdapter<MutableList<BaseNode>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, BaseNode::class.java),
            emptySet(), "childNode")

    private val mutableListOfExpandable_child_modelAdapter:
        JsonAdapter<MutableList<Expandable_child_model>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            Expandable_child_model::class.java), emptySet(), "select_expandables")

    @Volatile
    private var constructorRef: Constructor<Expandable_model>? = null

    /**
     * Capacity 38 is enough for the fixed text appended.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("Expandable_model").append(')')
    }

    /**
     * Every key except select_expandable rejects an explicit JSON null with the exception from
     * Util.unexpectedNull, while an absent key leaves its mask bit set so the class default
     * applies instead.
     */
    override fun fromJson(reader: JsonReader): Expandable_model {
        var id: String? = null
        var name: String? = null
        var act_name: String? = null
        var preliminary_selection: Boolean? = false
        var single_choice: String? = null
        var is_select: Boolean? = false
        var is_head: Boolean? = false
        var select_expandable: Expandable_child_model? = null
        var childNode: MutableList<BaseNode>? = null
        var select_expandables: MutableList<Expandable_child_model>? = null
        var isExpanded: Boolean? = null
        // Each cleared bit marks a defaulted constructor parameter that was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    act_name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("act_name", "act_name", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    preliminary_selection = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("preliminary_selection",
                                    "preliminary_selection", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    single_choice = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("single_choice", "single_choice", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    is_select = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("is_select", "is_select", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    is_head = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("is_head", "is_head", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    // This is the only field that accepts a JSON null; it still clears its bit, so
                    // an explicit null overrides any default.
                    select_expandable = nullableExpandable_child_modelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    // Read from the dataList key but reported under childNode in null errors.
                    childNode = mutableListOfBaseNodeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("childNode", "dataList", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    select_expandables = mutableListOfExpandable_child_modelAdapter
                            .fromJson(reader)
                            ?: throw Util.unexpectedNull("select_expandables", "select_expandables",
                                    reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // isExpanded has no mask bit because it is not a constructor argument; it is
                // applied after construction.
                10 -> isExpanded = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isExpanded", "isExpanded", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value discards the unknown key together with
                    // its whole value, however deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The ten low bits cover the ten constructor arguments. Example: JSON with only id and
        // name clears bits 0 and 1, leaving 0xfffffffc, which fails this test and takes the
        // reflective path.
        val resultInstance: Expandable_model = if (mask0 == 0xfffffc00.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be used.
            Expandable_model(
                    id as String, name as String, act_name as String,
                    preliminary_selection as Boolean, single_choice as String,
                    is_select as Boolean, is_head as Boolean, select_expandable,
                    childNode as MutableList<BaseNode>,
                    select_expandables as MutableList<Expandable_child_model>)
        } else {
            // This is the Kotlin synthetic defaults constructor: the ten arguments, then the mask,
            // then a DefaultConstructorMarker. Each set bit makes it use that parameter's default,
            // so the nulls passed for unread fields are never used.
            val localConstructorRef = constructorRef
                    ?: Expandable_model::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Boolean::class.java, String::class.java,
                            Boolean::class.java, Boolean::class.java, Expandable_child_model::class.java,
                            MutableList::class.java, MutableList::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker slot.
            localConstructorRef.newInstance(
                    id, name, act_name, preliminary_selection, single_choice, is_select, is_head,
                    select_expandable, childNode, select_expandables, mask0, null)
        }
        return resultInstance.apply {
            // When the key was absent, the instance keeps the isExpanded value it already had.
            this.isExpanded = isExpanded ?: this.isExpanded
        }
    }

    /**
     * A null model is refused rather than written as JSON null; the nested nullable field is
     * written even when null, so output always carries all eleven names.
     */
    override fun toJson(writer: JsonWriter, value_: Expandable_model?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        nullableExpandable_child_modelAdapter.toJson(writer, value_.select_expandable)
        // The childNode property goes out under dataList, the same name fromJson reads it from.
        writer.name("dataList")
        mutableListOfBaseNodeAdapter.toJson(writer, value_.childNode)
        writer.name("select_expandables")
        mutableListOfExpandable_child_modelAdapter.toJson(writer, value_.select_expandables)
        writer.name("isExpanded")
        booleanAdapter.toJson(writer, value_.isExpanded)
        writer.endObject()
    }
}
