/*
 * Reads and writes TestHelpStarHomeModel as a JSON object for Moshi, delegating each property to
 * its own adapter from the Moshi instance. fromJson accepts keys in any order, skips unknown ones
 * and rejects explicit nulls. It uses a bit mask to track whether btn_id, the only property with a
 * default, was supplied. With btn_id present it calls the primary constructor directly; without
 * it, it uses the reflective default-arguments constructor, which is cached after first use. The
 * other three properties are required, so leaving one out throws, and toJson writes all four
 * properties in declaration order.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TestHelpStarHomeModelJsonAdapter(moshi: Moshi) : JsonAdapter<TestHelpStarHomeModel>() {
    /**
     * The index in this list is what selectName returns, so its order must match the when branches
     * in fromJson: 0 is user_info, 1 subject_info, 2 banners and 3 btn_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_info",
        "subject_info", "banners", "btn_id")
    private val userInfoModelAdapter: JsonAdapter<UserInfoModel> = moshi.adapter(UserInfoModel::class.java,
        emptySet(), "user_info")
    private val subjectInfoModelAdapter: JsonAdapter<SubjectInfoModel> = moshi.adapter(SubjectInfoModel::class.java,
        emptySet(), "subject_info")
    /**
     * Builds the parameterized type MutableList<BannerModel> so that Moshi can supply an element
     * adapter for BannerModel.
     */
    private val listOfBannersModelAdapter: JsonAdapter<MutableList<BannerModel>> = moshi.adapter(Types.newParameterizedType(
        MutableList::class.java, BannerModel::class.java), emptySet(), "banners")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "btn_id")

    @Volatile
    private var constructorRef: Constructor<TestHelpStarHomeModel>? = null

    /**
     * 43 is the exact length: 21 characters of prefix, 21 of class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("TestHelpStarHomeModel").append(')')
    }

    override fun fromJson(reader: JsonReader): TestHelpStarHomeModel {
        var userInfoModel: UserInfoModel? = null
        var subjectInfoModel: SubjectInfoModel? = null
        var bannerModel: MutableList<BannerModel>? = null
        var btn_id: String? = null
        // All bits are set at first, and only bit 3 is ever cleared, because btn_id is the fourth
        // constructor parameter and the only one with a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names yield -1 and are skipped together with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    userInfoModel = userInfoModelAdapter.fromJson(reader)
                    if (userInfoModel == null) {
                        throw Util.unexpectedNull("user_info", "user_info", reader)
                    }
                }
                1 -> {
                    subjectInfoModel = subjectInfoModelAdapter.fromJson(reader)
                    if (subjectInfoModel == null) {
                        throw Util.unexpectedNull("subject_info", "subject_info", reader)
                    }
                }
                2 -> {
                    bannerModel = listOfBannersModelAdapter.fromJson(reader)
                    if (bannerModel == null) {
                        throw Util.unexpectedNull("banners", "banners", reader)
                    }
                }
                3 -> {
                    btn_id = stringAdapter.fromJson(reader)
                    if (btn_id == null) {
                        throw Util.unexpectedNull("btn_id", "btn_id", reader)
                    }
                    mask0 = mask0 and (0x08).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff7 is -1 with bit 3 cleared, meaning btn_id was read. If btn_id is absent, mask0
        // stays -1 and the else branch runs, so btn_id becomes the empty string.
        return if (mask0 == 0xfffffff7.toInt()) {
// All parameters present
            TestHelpStarHomeModel(
                userInfoModel ?: throw Util.missingProperty("user_info", "user_info", reader),
                subjectInfoModel ?: throw Util.missingProperty("subject_info", "subject_info", reader),
                bannerModel ?: throw Util.missingProperty("banners", "banners", reader),
                btn_id as String)
        } else {
            // The signature lists the four parameters, then the int mask and the marker type that
            // Kotlin adds to its default-arguments constructor. The result is stored in
            // constructorRef so that later calls skip the lookup.
            val localConstructor: Constructor<TestHelpStarHomeModel> = constructorRef ?: TestHelpStarHomeModel::class.java
                .getDeclaredConstructor(UserInfoModel::class.java, SubjectInfoModel::class.java,
                    List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }

            // btn_id may be null here; the set bit 3 in mask0 tells the constructor to ignore it
            // and use the default.
            localConstructor.newInstance(
                userInfoModel ?: throw Util.missingProperty("user_info", "user_info", reader),
                subjectInfoModel ?: throw Util.missingProperty("subject_info", "subject_info", reader),
                bannerModel ?: throw Util.missingProperty("banners", "banners", reader),
                btn_id, mask0, null)
        }
    }

    /**
     * Nested models go through their own adapters, so their fields appear as nested objects and
     * arrays inside this object.
     */
    override fun toJson(writer: JsonWriter, value_: TestHelpStarHomeModel?) {
        if (value_ == null) {
            // A null top-level value is refused; wrap the adapter with nullSafe() when null output
            // is needed.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_info")
        userInfoModelAdapter.toJson(writer, value_.user_info)
        writer.name("subject_info")
        subjectInfoModelAdapter.toJson(writer, value_.subject_info)
        writer.name("banners")
        listOfBannersModelAdapter.toJson(writer, value_.banners)
        writer.name("btn_id")
        stringAdapter.toJson(writer, value_.btn_id)
        writer.endObject()

    }
}
