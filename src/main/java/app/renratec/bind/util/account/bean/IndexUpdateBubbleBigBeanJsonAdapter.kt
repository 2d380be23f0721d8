/*
 * Converts IndexUpdateBubbleBigBean to and from a JSON object with eleven optional properties. One
 * nullable Int adapter and one nullable String adapter cover every field. fromJson fills locals
 * and clears one mask bit per recognised key. When all eleven keys are seen, it calls the primary
 * constructor. Otherwise it calls the cached default-argument constructor with the mask. The
 * defaults are all null, so both paths give the same values for the same input.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndexUpdateBubbleBigBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateBubbleBigBean>() {
  /**
   * A name's index in this table is its when branch in fromJson and its mask bit, 1 shl index, so
   * "actionParams" at index 10 clears 0x400.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "icon", "iconType",
      "title", "content", "buttonText", "buttonColor", "buttonTextColor", "actionType",
      "actionData", "actionParams")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  /**
   * All ten String properties share this adapter, even though it is created under the name "icon".
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  @Volatile
  private var constructorRef: Constructor<IndexUpdateBubbleBigBean>? = null

  override fun fromJson(reader: JsonReader): IndexUpdateBubbleBigBean {
    reader.beginObject()
    // Each local starts at null, the same as the class default, so an absent key and a JSON null
    // give equal results.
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
    // Each cleared bit marks a property that was present in the JSON
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present but null still clears its bit: it counts as provided, with the
          // value null.
          type = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          iconType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          buttonText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          buttonColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          buttonTextColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          actionType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          actionData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          actionParams = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 is -1 with its low eleven bits cleared, meaning all keys are present. With only
    // "title", the mask is 0xfffffff7, bit 3 is cleared, and the reflective path runs.
    return if (mask0 == 0xfffff800.toInt()) {
      IndexUpdateBubbleBigBean(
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
      // The parameter types are eleven properties, then the int mask and the marker. Their order
      // must match the declared parameter order of IndexUpdateBubbleBigBean.
      val localConstructor: Constructor<IndexUpdateBubbleBigBean> = this.constructorRef ?:
          IndexUpdateBubbleBigBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(type, icon, iconType, title, content, buttonText,
          buttonColor, buttonTextColor, actionType, actionData, actionParams, mask0,
          null)
    }
  }

  /**
   * Only non-null beans can be written. Nulls need nullSafe(), as the message says, and all eleven
   * names follow the options order.
   */
  override fun toJson(writer: JsonWriter, value_: IndexUpdateBubbleBigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableIntAdapter.toJson(writer, value_.type)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("iconType")
    nullableStringAdapter.toJson(writer, value_.iconType)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("buttonText")
    nullableStringAdapter.toJson(writer, value_.buttonText)
    writer.name("buttonColor")
    nullableStringAdapter.toJson(writer, value_.buttonColor)
    writer.name("buttonTextColor")
    nullableStringAdapter.toJson(writer, value_.buttonTextColor)
    writer.name("actionType")
    nullableStringAdapter.toJson(writer, value_.actionType)
    writer.name("actionData")
    nullableStringAdapter.toJson(writer, value_.actionData)
    writer.name("actionParams")
    nullableStringAdapter.toJson(writer, value_.actionParams)
    writer.endObject()
  }

  /**
   * 46 = 21 for "GeneratedJsonAdapter(" + 24 for the class name + 1 for ")".
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IndexUpdateBubbleBigBean").append(')') }
}
