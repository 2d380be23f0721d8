/*
 * Converts IndexUpdateFeedbackBean to and from JSON with three string keys and an integer
 * msgCount. fromJson reads keys in any order and clears one mask bit for each key seen. It then
 * calls the constructor directly, or, when keys were missing, a reflective constructor cached in
 * constructorRef that applies defaults for the bits still set. toJson writes the four keys in a
 * fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateFeedbackBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateFeedbackBean>() {
  /**
   * Each key's position sets both its selectName index and its mask bit: text 0x1, textColor 0x2,
   * backgroundColor 0x4, msgCount 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "textColor",
      "backgroundColor", "msgCount")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Uses a boxed Int so that a JSON null or a missing msgCount stays null instead of becoming 0.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "msgCount")

  @Volatile
  private var constructorRef: Constructor<IndexUpdateFeedbackBean>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IndexUpdateFeedbackBean").append(')') }

  public override fun fromJson(reader: JsonReader): IndexUpdateFeedbackBean {
      var text: String? = null
      var textColor: String? = null
      var backgroundColor: String? = null
      var msgCount: Int? = null
      var mask: Int = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
        0 -> {
          text = stringAdapter.fromJson(reader)
          mask = mask and (0x1.inv())
        }
        1 -> {
          textColor = stringAdapter.fromJson(reader)
          mask = mask and (0x2.inv())
        }
        2 -> {
          backgroundColor = stringAdapter.fromJson(reader)
          mask = mask and (0x4.inv())
        }
        3 -> {
          msgCount = integerAdapter.fromJson(reader)
          mask = mask and (0x8.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        }
      }
      reader.endObject()
      // A full match needs all four low bits cleared. For example, text and msgCount alone give
      // 0xfffffff6, so textColor and backgroundColor fall back to null.
      if (mask == 0xfffffff0.toInt()) {
        return IndexUpdateFeedbackBean(text = text, textColor = textColor, backgroundColor =
            backgroundColor, msgCount = msgCount)
      }
      // Some properties were absent: the synthetic defaults constructor fills them from the mask.
      val localConstructor: Constructor<IndexUpdateFeedbackBean> = this.constructorRef
          ?: IndexUpdateFeedbackBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments must follow the parameter types in the lookup above: the four properties,
      // then the mask, then null for the marker.
      return localConstructor.newInstance(text, textColor, backgroundColor, msgCount, mask, null)
  }

  public override fun toJson(writer: JsonWriter, value_: IndexUpdateFeedbackBean?): Unit {
      // A null bean is rejected here, and callers who want null output wrap the adapter with
      // nullSafe().
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("text")
      stringAdapter.toJson(writer, value_.text)
      writer.name("textColor")
      stringAdapter.toJson(writer, value_.textColor)
      writer.name("backgroundColor")
      stringAdapter.toJson(writer, value_.backgroundColor)
      writer.name("msgCount")
      integerAdapter.toJson(writer, value_.msgCount)
      writer.endObject()
  }
}
