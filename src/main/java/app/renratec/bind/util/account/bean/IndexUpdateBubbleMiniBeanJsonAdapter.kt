/*
 * Converts IndexUpdateBubbleMiniBean to and from a JSON object with five string keys and a Long
 * stayStartTime. fromJson reads keys in any order and clears one mask bit for each key it sees.
 * When some keys are missing, it builds the bean through a reflective constructor cached in
 * constructorRef, and the bits still set select which properties take their defaults. toJson
 * writes all six keys in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateBubbleMiniBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateBubbleMiniBean>() {
  /**
   * selectName returns a key's position in this list, and that position fixes both the when branch
   * and the mask bit, from icon at 0x1 to stayStartTime at 0x20, so all three must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "iconType",
      "prefix", "content", "suffix", "stayStartTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "stayStartTime")

  /**
   * Set the first time the defaults path runs. It is volatile so other threads see the cached
   * value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IndexUpdateBubbleMiniBean>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("IndexUpdateBubbleMiniBean").append(')') }

  public override fun fromJson(reader: JsonReader): IndexUpdateBubbleMiniBean {
      var icon: String? = null
      var iconType: String? = null
      var prefix: String? = null
      var content: String? = null
      var suffix: String? = null
      var stayStartTime: Long? = null
      // Starts with all bits set. A key sent as JSON null still clears its bit, and a repeated key
      // keeps its last value.
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
        0 -> {
          icon = stringAdapter.fromJson(reader)
          mask = mask and (0x1.inv())
        }
        1 -> {
          iconType = stringAdapter.fromJson(reader)
          mask = mask and (0x2.inv())
        }
        2 -> {
          prefix = stringAdapter.fromJson(reader)
          mask = mask and (0x4.inv())
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          mask = mask and (0x8.inv())
        }
        4 -> {
          suffix = stringAdapter.fromJson(reader)
          mask = mask and (0x10.inv())
        }
        5 -> {
          stayStartTime = longAdapter.fromJson(reader)
          mask = mask and (0x20.inv())
        }
        -1 -> {
          // Unknown keys are skipped along with their whole value, nested content included.
          reader.skipName()
          reader.skipValue()
        }
        }
      }
      reader.endObject()
      // 0xffffffc0 has only the low six bits clear, so it matches only when every key was read.
      // For example, icon and content alone give 0xfffffff6, which leaves iconType, prefix, suffix
      // and stayStartTime to their defaults.
      if (mask == 0xffffffc0.toInt()) {
        return IndexUpdateBubbleMiniBean(icon = icon, iconType = iconType, prefix = prefix, content =
            content, suffix = suffix, stayStartTime = stayStartTime)
      }
      // Some properties were absent: the synthetic defaults constructor fills them from the mask.
      val localConstructor: Constructor<IndexUpdateBubbleMiniBean> = this.constructorRef
          ?: IndexUpdateBubbleMiniBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(icon, iconType, prefix, content, suffix, stayStartTime,
          mask, null)
  }

  public override fun toJson(writer: JsonWriter, value_: IndexUpdateBubbleMiniBean?): Unit {
      // Rejects a null bean instead of writing JSON null.
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("icon")
      stringAdapter.toJson(writer, value_.icon)
      writer.name("iconType")
      stringAdapter.toJson(writer, value_.iconType)
      writer.name("prefix")
      stringAdapter.toJson(writer, value_.prefix)
      writer.name("content")
      stringAdapter.toJson(writer, value_.content)
      writer.name("suffix")
      stringAdapter.toJson(writer, value_.suffix)
      writer.name("stayStartTime")
      longAdapter.toJson(writer, value_.stayStartTime)
      writer.endObject()
  }
}
