/*
 * Converts SmallReportConfig, an object with the single key config, to and from JSON, passing the
 * nested object to the SmallReportConfigInfo adapter obtained from Moshi. fromJson tracks in one
 * mask bit whether config was read. If it was, the normal constructor runs; otherwise the
 * reflectively found default-arguments constructor, cached in constructorRef, supplies the
 * default.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SmallReportConfigJsonAdapter(moshi: Moshi) : JsonAdapter<SmallReportConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config")

  private val configInfoAdapter: JsonAdapter<SmallReportConfigInfo> =
      moshi.adapter(SmallReportConfigInfo::class.java, emptySet(), "config")

  @Volatile
  private var constructorRef: Constructor<SmallReportConfig>? = null

  override fun fromJson(reader: JsonReader): SmallReportConfig {
    var config: SmallReportConfigInfo? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null config value throws rather than falling back to the default.
          config = configInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config",
              "config", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means only bit 0 was cleared, that is, config was read.
    return if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SmallReportConfig(
          config = config!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SmallReportConfig> = this.constructorRef ?:
          SmallReportConfig::class.java.getDeclaredConstructor(SmallReportConfigInfo::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // This is reached only when config was absent: the mask is still -1, so bit 0 tells the
      // constructor to use config's declared default instead of the null held here.
      localConstructor.newInstance(
          config,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SmallReportConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    // The nested value goes through configInfoAdapter, which writes all ten of its own keys.
    configInfoAdapter.toJson(writer, value.config)
    writer.endObject()
  }

  /**
   * 39 is the exact length of GeneratedJsonAdapter(SmallReportConfig): 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SmallReportConfig").append(')')
  }
}
