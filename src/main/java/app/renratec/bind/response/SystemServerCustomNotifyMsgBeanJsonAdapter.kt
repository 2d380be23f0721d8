/*
 * Converts a SystemServerCustomNotifyMsgBean to and from JSON with Moshi. fromJson walks the
 * object once, keeps each known key in a local variable and clears one bit in a mask for each of
 * the eight keys it sees, skipping unknown keys. When all eight keys were present it calls the
 * primary constructor. Otherwise it calls the default-arguments constructor, found by reflection
 * and cached in constructorRef, and the mask picks defaults for the missing keys. toJson writes
 * the eight keys in a fixed order, with the property msg under the key text.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class SystemServerCustomNotifyMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SystemServerCustomNotifyMsgBean>() {
  /**
   * Positions in this list are the indexes selectName returns in fromJson and also the mask bit
   * numbers, so the list, the when branches and the bit values must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "text", "list", "sound",
      "darkList", "noVipList", "noVipDarkList", "mdType")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  /**
   * One String adapter serves the keys text, sound and mdType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  /**
   * One adapter for List of TextItemBean serves list, darkList, noVipList and noVipDarkList.
   */
  private val nullableListOfTextItemBeanAdapter: JsonAdapter<List<TextItemBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemBean::class.java),
      emptySet(), "list")

  /**
   * Holds the reflected default-arguments constructor after its first use; concurrent first calls
   * may each look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<SystemServerCustomNotifyMsgBean>? = null

  /**
   * Capacity 53 is the exact result length: 21 for GeneratedJsonAdapter( plus 31 for the class
   * name plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SystemServerCustomNotifyMsgBean").append(')') }

  override fun fromJson(reader: JsonReader): SystemServerCustomNotifyMsgBean {
    var type: Int? = null
    var msg: String? = null
    var list: List<TextItemBean>? = null
    var sound: String? = null
    var darkList: List<TextItemBean>? = null
    var noVipList: List<TextItemBean>? = null
    var noVipDarkList: List<TextItemBean>? = null
    var mdType: String? = null
    // All bits start set, and reading key i clears bit i, so a set bit means the key was absent.
    // An explicit JSON null still clears its bit, and a repeated key just overwrites the local.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          msg = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          list = nullableListOfTextItemBeanAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          sound = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          darkList = nullableListOfTextItemBeanAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          noVipList = nullableListOfTextItemBeanAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          noVipDarkList = nullableListOfTextItemBeanAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          mdType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Low eight bits clear means every key was present. Example: input {"text":"hi"} leaves mask
    // 0xfffffffd, so the else branch runs and the set bits make the constructor use defaults for
    // the other seven properties.
    return if (mask == 0xffffff00.toInt()) {
      // All parameters have defaults, no reflection necessary
      SystemServerCustomNotifyMsgBean(
          type = type,
          msg = msg,
          list = list,
          sound = sound,
          darkList = darkList,
          noVipList = noVipList,
          noVipDarkList = noVipDarkList,
          mdType = mdType
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SystemServerCustomNotifyMsgBean> =
          this.constructorRef ?:
          SystemServerCustomNotifyMsgBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, List::class.java, String::class.java, List::class.java,
          List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then the mask, then null for the
      // marker parameter.
      localConstructor.newInstance(
          type,
          msg,
          list,
          sound,
          darkList,
          noVipList,
          noVipDarkList,
          mdType,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SystemServerCustomNotifyMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    nullableIntAdapter.toJson(writer, value_.type)

    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.msg)

    writer.name("list")
    nullableListOfTextItemBeanAdapter.toJson(writer, value_.list)

    writer.name("sound")
    nullableStringAdapter.toJson(writer, value_.sound)

    writer.name("darkList")
    nullableListOfTextItemBeanAdapter.toJson(writer, value_.darkList)

    writer.name("noVipList")
    nullableListOfTextItemBeanAdapter.toJson(writer, value_.noVipList)

    writer.name("noVipDarkList")
    nullableListOfTextItemBeanAdapter.toJson(writer, value_.noVipDarkList)

    writer.name("mdType")
    nullableStringAdapter.toJson(writer, value_.mdType)

    writer.endObject()
  }
}
