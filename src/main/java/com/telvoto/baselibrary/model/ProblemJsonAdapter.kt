/*
 * Converts a quiz problem object to and from a JSON object with Moshi, mapping JSON keys such as
 * "id", "question" and "config" onto differently named Problem properties. Reading matches each
 * key against a fixed option table, decodes its value with one of seven delegate adapters and
 * rejects explicit nulls, while a bit mask records which constructor parameters were supplied.
 * When the mask shows that only the two parameters with no JSON key were left out, Problem is
 * built with a direct call. Otherwise its Kotlin defaults constructor is found by reflection once,
 * cached, and passed the mask. Writing emits the 22 JSON keys in the same order as the option
 * table, but never those two parameters.
 */
package com.telvoto.baselibrary.model

import android.text.SpannableStringBuilder
import com.telvoto.baselibrary.widget.fill_in_the_blanks.AnswerRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProblemJsonAdapter(moshi: Moshi) : JsonAdapter<Problem>() {
  /**
   * The index of each name here is the value selectName returns, so this list must stay aligned
   * with the numbered branches in fromJson; inserting or reordering a name silently routes values
   * to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question_type", "number", "type_name",
      "question", "title_a", "judge_status", "true_answer", "user_answer", "descrip", "accuracy",
      "position", "type", "config", "title_config", "img_list", "rangeList", "answerList", "color",
      "subs", "sups", "isDelHTML")

  /**
   * One delegate serves every property of its type, here all twelve String properties; the name
   * passed in is only the label Moshi attaches to this lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title_serial_number")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "position")

  /**
   * Shared by the "config" and "title_config" keys, which both decode to lists of Option.
   */
  private val mutableListOfOptionAdapter: JsonAdapter<MutableList<Option>> =
      moshi.adapter<MutableList<Option>>(Types.newParameterizedType(MutableList::class.java,
      Option::class.java), emptySet(), "options")

  private val mutableListOfProblem_imgAdapter:
      JsonAdapter<MutableList<Problem_img>> =
      moshi.adapter<MutableList<Problem_img>>(Types.newParameterizedType(MutableList::class.java,
      Problem_img::class.java), emptySet(), "img_url")

  /**
   * Shared by the "rangeList", "subs" and "sups" keys.
   */
  private val mutableListOfAnswerRangeAdapter:
      JsonAdapter<MutableList<AnswerRange>> =
      moshi.adapter<MutableList<AnswerRange>>(Types.newParameterizedType(MutableList::class.java,
      AnswerRange::class.java), emptySet(), "rangeList")

  private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
      moshi.adapter<MutableList<String>>(Types.newParameterizedType(MutableList::class.java,
      String::class.java), emptySet(), "answerList")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isDelHTML")

  @Volatile
  private var constructorRef:
      Constructor<Problem>? = null

  /**
   * Capacity 29 is the exact length of the text produced, so the builder never has to grow.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Problem").append(')') }

  /**
   * Unknown keys are skipped, a JSON null for any known key throws, a missing "type" key throws,
   * and any other missing key falls back to the default declared on Problem. If a key appears
   * twice the later value wins, since each branch just overwrites its local.
   */
  override fun fromJson(reader: JsonReader): Problem {
    var localConstructor: Constructor<Problem>? = constructorRef
    // Starts with all 32 bits set; bit n stands for constructor parameter n, and a cleared bit
    // means the value came from JSON rather than a default. Example: reading "id" ANDs with
    // 0xfffffffe, clearing bit 0, so mask0 becomes 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    var title_serial_number: String? = null
    var question_type: String? = null
    var serial_number: String? = null
    var question_type_text: String? = null
    var problem: String? = null
    var problem2: String? = null
    var judge_status: String? = null
    var true_answer: String? = null
    var user_answer: String? = null
    var descrip: String? = null
    var accuracy: String? = null
    // position and isDelHTML start at 0 and false so that a primitive value exists for the
    // reflective call; while their mask bits stay set, Problem replaces them with its own
    // defaults.
    var position: Int? = 0
    var itemType: Int? = null
    var options_: MutableList<Option>? = null
    var title_config: MutableList<Option>? = null
    var img_url: MutableList<Problem_img>? = null
    var rangeList: MutableList<AnswerRange>? = null
    var answerList: MutableList<String>? = null
    var color: String? = null
    var subs: MutableList<AnswerRange>? = null
    var sups: MutableList<AnswerRange>? = null
    var isDelHTML: Boolean? = false
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the key is not listed there.
      when (reader.selectName(options)) {
        0 -> {
          title_serial_number = stringAdapter.fromJson(reader)
          // Rejecting null at read time is what lets the casts to non-null types after the loop
          // succeed without further checks.
          if (title_serial_number == null) {
            throw Util.unexpectedNull("title_serial_number", "id", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          question_type = stringAdapter.fromJson(reader)
          if (question_type == null) {
            throw Util.unexpectedNull("question_type", "question_type", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          serial_number = stringAdapter.fromJson(reader)
          if (serial_number == null) {
            throw Util.unexpectedNull("serial_number", "number", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          question_type_text = stringAdapter.fromJson(reader)
          if (question_type_text == null) {
            throw Util.unexpectedNull("question_type_text", "type_name", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          problem = stringAdapter.fromJson(reader)
          if (problem == null) {
            throw Util.unexpectedNull("problem", "question", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          problem2 = stringAdapter.fromJson(reader)
          if (problem2 == null) {
            throw Util.unexpectedNull("problem2", "title_a", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          judge_status = stringAdapter.fromJson(reader)
          if (judge_status == null) {
            throw Util.unexpectedNull("judge_status", "judge_status", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          true_answer = stringAdapter.fromJson(reader)
          if (true_answer == null) {
            throw Util.unexpectedNull("true_answer", "true_answer", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          user_answer = stringAdapter.fromJson(reader)
          if (user_answer == null) {
            throw Util.unexpectedNull("user_answer", "user_answer", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          descrip = stringAdapter.fromJson(reader)
          if (descrip == null) {
            throw Util.unexpectedNull("descrip", "descrip", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          accuracy = stringAdapter.fromJson(reader)
          if (accuracy == null) {
            throw Util.unexpectedNull("accuracy", "accuracy", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          position = intAdapter.fromJson(reader)
          if (position == null) {
            throw Util.unexpectedNull("position", "position", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // No mask bit is cleared because itemType has no default: if the key is absent, itemType
          // stays null and the constructor call after the loop throws missingProperty.
          itemType = intAdapter.fromJson(reader)
          if (itemType == null) {
            throw Util.unexpectedNull("itemType", "type", reader)
          }
        }
        13 -> {
          options_ = mutableListOfOptionAdapter.fromJson(reader)
          if (options_ == null) {
            throw Util.unexpectedNull("options_", "config", reader)
          }
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          title_config = mutableListOfOptionAdapter.fromJson(reader)
          if (title_config == null) {
            throw Util.unexpectedNull("title_config", "title_config", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          img_url = mutableListOfProblem_imgAdapter.fromJson(reader)
          if (img_url == null) {
            throw Util.unexpectedNull("img_url", "img_list", reader)
          }
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          rangeList = mutableListOfAnswerRangeAdapter.fromJson(reader)
          if (rangeList == null) {
            throw Util.unexpectedNull("rangeList", "rangeList", reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        // From here the mask bit no longer equals the option index: constructor parameters 17 and
        // 18 have no JSON key, so answerList (option 17) clears bit 19, and each later key shifts
        // by two, up to isDelHTML clearing bit 23.
        17 -> {
          answerList = mutableListOfStringAdapter.fromJson(reader)
          if (answerList == null) {
            throw Util.unexpectedNull("answerList", "answerList", reader)
          }
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        18 -> {
          color = stringAdapter.fromJson(reader)
          if (color == null) {
            throw Util.unexpectedNull("color", "color", reader)
          }
          mask0 = mask0 and 0xffefffff.toInt()
        }
        19 -> {
          subs = mutableListOfAnswerRangeAdapter.fromJson(reader)
          if (subs == null) {
            throw Util.unexpectedNull("subs", "subs", reader)
          }
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        20 -> {
          sups = mutableListOfAnswerRangeAdapter.fromJson(reader)
          if (sups == null) {
            throw Util.unexpectedNull("sups", "sups", reader)
          }
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        21 -> {
          isDelHTML = booleanAdapter.fromJson(reader)
          if (isDelHTML == null) {
            throw Util.unexpectedNull("isDelHTML", "isDelHTML", reader)
          }
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        -1 -> {
          // A key not in options has its name and its whole value skipped, nested arrays and
          // objects included, so extra fields do not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Only reached once hasNext reports no more members, so the reader is positioned at the
    // closing brace that endObject consumes.
    reader.endObject()
    // Every defaulted property was present in the JSON; only the two non-JSON parameters use defaults
    if (mask0 == 0xff061000.toInt()) {
      // Example: with every JSON key present, bits 0–11, 13–16 and 19–23 are cleared, leaving bit
      // 12 for itemType, bits 17–18 and the unused bits 24–31, which gives 0xff061000. That proves
      // each list below was assigned, so these casts only drop nullability and cannot throw.
      val options__ = options_ as MutableList<Option>
      val title_config__ = title_config as MutableList<Option>
      val img_url__ = img_url as MutableList<Problem_img>
      val rangeList__ = rangeList as MutableList<AnswerRange>
      val answerList__ = answerList as MutableList<String>
      val subs__ = subs as MutableList<AnswerRange>
      val sups__ = sups as MutableList<AnswerRange>
      @Suppress("UNCHECKED_CAST")
      return Problem(
        title_serial_number = title_serial_number as String,
        question_type = question_type as String,
        serial_number = serial_number as String,
        question_type_text = question_type_text as String,
        problem = problem as String,
        problem2 = problem2 as String,
        judge_status = judge_status as String,
        true_answer = true_answer as String,
        user_answer = user_answer as String,
        descrip = descrip as String,
        accuracy = accuracy as String,
        position = position as kotlin.Int,
        itemType = itemType ?: throw Util.missingProperty("itemType", "type", reader),
        options = options__,
        title_config = title_config__,
        img_url = img_url__,
        rangeList = rangeList__,
        answerList = answerList__,
        color = color as String,
        subs = subs__,
        sups = sups__,
        isDelHTML = isDelHTML as kotlin.Boolean
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      if (localConstructor == null) {
        // Looks up Kotlin's synthetic constructor: the 24 declared parameters, then an int mask
        // saying which of them to default, then a DefaultConstructorMarker. The lookup runs only
        // while the cache is empty.
        localConstructor = Problem::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            MutableList::class.java, MutableList::class.java, MutableList::class.java,
            MutableList::class.java, SpannableStringBuilder::class.java, Int::class.javaPrimitiveType,
            MutableList::class.java, String::class.java, MutableList::class.java, MutableList::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Parameters 17 and 18 receive null and 0 as placeholders; their mask bits are still set, so
      // Problem substitutes its own defaults. Exceptions thrown inside the constructor reach the
      // caller wrapped in InvocationTargetException.
      return localConstructor!!.newInstance(
        title_serial_number,
        question_type,
        serial_number,
        question_type_text,
        problem,
        problem2,
        judge_status,
        true_answer,
        user_answer,
        descrip,
        accuracy,
        position,
        itemType ?: throw Util.missingProperty("itemType", "type", reader),
        options_,
        title_config,
        img_url,
        rangeList,
        null,
        0,
        answerList,
        color,
        subs,
        sups,
        isDelHTML,
        mask0,
        /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Every key is written even when its value equals the default, so the output always holds all 22
   * keys.
   */
  override fun toJson(writer: JsonWriter, value_: Problem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order follows the options table, although the reader accepts the keys in any order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.title_serial_number)
    writer.name("question_type")
    stringAdapter.toJson(writer, value_.question_type)
    writer.name("number")
    stringAdapter.toJson(writer, value_.serial_number)
    writer.name("type_name")
    stringAdapter.toJson(writer, value_.question_type_text)
    writer.name("question")
    stringAdapter.toJson(writer, value_.problem)
    writer.name("title_a")
    stringAdapter.toJson(writer, value_.problem2)
    writer.name("judge_status")
    stringAdapter.toJson(writer, value_.judge_status)
    writer.name("true_answer")
    stringAdapter.toJson(writer, value_.true_answer)
    writer.name("user_answer")
    stringAdapter.toJson(writer, value_.user_answer)
    writer.name("descrip")
    stringAdapter.toJson(writer, value_.descrip)
    writer.name("accuracy")
    stringAdapter.toJson(writer, value_.accuracy)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("type")
    intAdapter.toJson(writer, value_.itemType)
    writer.name("config")
    mutableListOfOptionAdapter.toJson(writer, value_.options)
    writer.name("title_config")
    mutableListOfOptionAdapter.toJson(writer, value_.title_config)
    writer.name("img_list")
    mutableListOfProblem_imgAdapter.toJson(writer, value_.img_url)
    writer.name("rangeList")
    mutableListOfAnswerRangeAdapter.toJson(writer, value_.rangeList)
    writer.name("answerList")
    mutableListOfStringAdapter.toJson(writer, value_.answerList)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.name("subs")
    mutableListOfAnswerRangeAdapter.toJson(writer, value_.subs)
    writer.name("sups")
    mutableListOfAnswerRangeAdapter.toJson(writer, value_.sups)
    writer.name("isDelHTML")
    booleanAdapter.toJson(writer, value_.isDelHTML)
    // Constructor parameters 17 and 18 are never written, so a Problem that is written and read
    // back gets Problem's defaults for them.
    writer.endObject()
  }
}
