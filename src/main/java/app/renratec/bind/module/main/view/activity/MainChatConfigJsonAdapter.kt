/*
 * Converts MainChatConfig to and from JSON with Moshi, using the property names as keys. fromJson
 * matches keys against a fixed options list, decodes each value with the shared String or Int
 * adapter and clears one bit of mask0 per field read. If all six fields were present it calls the
 * primary constructor directly. Otherwise it reflectively calls Kotlin's synthetic defaults
 * constructor and passes mask0, so the missing fields get their declared defaults. toJson writes
 * all six fields every time.
 */
package app.renratec.bind.module.main.view.activity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "NAME_SHADOWING", "RedundantNullableReturnType",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "unused")
public class `MainChatConfigJsonAdapter`(
    moshi: Moshi,
) : JsonAdapter<MainChatConfig>() {
  /**
   * The order here fixes the selectName results 0 to 5, which must match the when branches and
   * their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mainBg", "textColor",
      "bubbleColor", "index", "title", "bgUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mainBg")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  /**
   * Volatile so a constructor cached by one thread is visible to others; two threads may each look
   * it up, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<MainChatConfig>? = null

  override fun fromJson(reader: JsonReader): MainChatConfig {
    var mainBg: String? = null
    var textColor: String? = null
    var bubbleColor: String? = null
    var index: Int = 0
    var title: String? = null
    var bgUrl: String? = null
    // All bits start set; a bit left set tells the defaults constructor to use that parameter's
    // default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for keys not in options, and those keys are skipped together with
      // their values.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // A JSON null throws JsonDataException naming the field and reader path instead of
          // falling back to the default.
          mainBg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainBg",
              "mainBg", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
              "textColor", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          bubbleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bubbleColor",
              "bubbleColor", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          // The local 0 is only a placeholder: if the key is absent, bit 3 stays set and the
          // constructor applies the declared default.
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          bgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgUrl",
              "bgUrl", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        else -> {}
      }
    }
    reader.endObject()
    // Example: reading only mainBg and index clears bits 0 and 3, giving mask0 = ~9, which is not
    // ~0x3F, so the defaults path fills textColor, bubbleColor, title and bgUrl.
    if (mask0 == 0x0000003F.inv()) {
      // 所有字段都已读取，直接调用构造函数
      return MainChatConfig(
          mainBg = mainBg as String,
          textColor = textColor as String,
          bubbleColor = bubbleColor as String,
          index = index,
          title = title as String,
          bgUrl = bgUrl as String
      )
    }
    else {
      // 有缺省字段，通过带默认值的构造函数创建
      val localConstructor: Constructor<MainChatConfig> = this.constructorRef ?:
          MainChatConfig::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.java, String::class.java,
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The arguments follow the declared property order, then the mask, then null in the
      // DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          mainBg,
          textColor,
          bubbleColor,
          index,
          title,
          bgUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MainChatConfig?) {
    // Nullable values must be wrapped with nullSafe(), since this adapter never writes a JSON
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mainBg")
    this@MainChatConfigJsonAdapter.stringAdapter.toJson(writer, value_.mainBg)
    writer.name("textColor")
    this@MainChatConfigJsonAdapter.stringAdapter.toJson(writer, value_.textColor)
    writer.name("bubbleColor")
    this@MainChatConfigJsonAdapter.stringAdapter.toJson(writer, value_.bubbleColor)
    writer.name("index")
    this@MainChatConfigJsonAdapter.intAdapter.toJson(writer, value_.index)
    writer.name("title")
    this@MainChatConfigJsonAdapter.stringAdapter.toJson(writer, value_.title)
    writer.name("bgUrl")
    this@MainChatConfigJsonAdapter.stringAdapter.toJson(writer, value_.bgUrl)
    writer.endObject()
  }

  /**
   * The capacity 36 is the exact length of "GeneratedJsonAdapter(MainChatConfig)": 21 + 14 + 1
   * characters.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MainChatConfig").append(')') }
}
