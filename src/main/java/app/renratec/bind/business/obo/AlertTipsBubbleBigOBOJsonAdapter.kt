/*
 * Converts between JSON objects and AlertTipsBubbleBigOBO instances for Moshi, reading eleven
 * known keys and skipping any others. fromJson records each key it saw by clearing one bit in
 * mask0; if all eleven appeared it calls the plain constructor, otherwise it calls the defaults
 * constructor, which it looks up by reflection once and caches in constructorRef. toJson writes
 * all eleven keys in a fixed order through the same two delegate adapters.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AlertTipsBubbleBigOBOJsonAdapter(moshi: Moshi) : JsonAdapter<AlertTipsBubbleBigOBO>() {
  /**
   * The position of each name here is the index selectName returns, and it must match the when
   * branches and the mask bits in fromJson; reordering one without the others sends values to the
   * wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "icon", "iconType", "title", "content",
      "buttonText", "buttonColor", "buttonTextColor", "actionType", "actionData", "actionParams")

  private val typeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

  /**
   * Filled on the first fromJson call that needs defaults; concurrent first calls may each look
   * the constructor up, and whichever stores last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<AlertTipsBubbleBigOBO>? = null

  /**
   * The capacity 43 is the exact length of the result: 21 characters of prefix, 21 of type name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AlertTipsBubbleBigOBO").append(')')
    }

  override fun fromJson(reader: JsonReader): AlertTipsBubbleBigOBO {
    var type: Int? = null
    var icon: String? = null
    var iconType: String? = null
    var title: String? = null
    var content: String? = null
    var buttonText: String? = null
    var buttonColor: String? = null
    var buttonTextColor: String? = null
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null
    // All bits start set, and the key at index n clears bit n (1 shl n), so a bit still set
    // afterwards marks a constructor argument that should take its default.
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
          type = typeAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          iconType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          buttonText = stringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          buttonColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          buttonTextColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          actionType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          actionData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          actionParams = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 is -1 with its low eleven bits cleared, reached only when every key appeared at
    // least once; JSON with only title clears bit 3 alone, leaving 0xfffffff7, and takes the
    // reflective path.
    if (mask0 == 0xfffff800.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AlertTipsBubbleBigOBO(
          type,
          icon,
          iconType,
          title,
          content,
          buttonText,
          buttonColor,
          buttonTextColor,
          actionType,
          actionData,
          actionParams
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlertTipsBubbleBigOBO> =
          this.constructorRef ?:
          AlertTipsBubbleBigOBO::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The Int after the eleven values is the mask telling the constructor which arguments to
      // replace with defaults, and the null fills the marker parameter; a key given explicitly as
      // JSON null still clears its bit, so null is passed rather than the default.
      return localConstructor.newInstance(
          type,
          icon,
          iconType,
          title,
          content,
          buttonText,
          buttonColor,
          buttonTextColor,
          actionType,
          actionData,
          actionParams,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is refused rather than written as JSON null, while null fields inside the object
   * are handed to the delegate adapters.
   */
  override fun toJson(writer: JsonWriter, value_: AlertTipsBubbleBigOBO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("iconType")
    stringAdapter.toJson(writer, value_.iconType)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("buttonText")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("buttonColor")
    stringAdapter.toJson(writer, value_.buttonColor)
    writer.name("buttonTextColor")
    stringAdapter.toJson(writer, value_.buttonTextColor)
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, value_.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, value_.actionParams)
    writer.endObject()
  }
}
