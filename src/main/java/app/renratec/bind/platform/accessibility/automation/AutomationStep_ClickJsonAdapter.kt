/*
 * Maps AutomationStep.Click to a JSON object with a target and six primitive settings. fromJson
 * sends each name to a branch by its index in options and decodes it with one of four shared
 * delegate adapters. For every defaulted field it sees, it clears the mask bit that matches that
 * parameter's position. Once the object ends, the mask decides between the primary constructor and
 * the cached default-arguments constructor. toJson emits all seven names in the order of options.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AutomationStep_ClickJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutomationStep.Click>() {
  private val options: JsonReader.Options = JsonReader.Options.of("target", "maxCount",
      "skipEnabled", "pathClick", "inScope", "timeoutMs", "isLong")

  private val targetAdapter: JsonAdapter<Target> = moshi.adapter(Target::class.java, emptySet(),
      "target")

  private val maxCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maxCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "skipEnabled")

  private val timeoutAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timeoutMs")

  @Volatile
  private var constructorRef: Constructor<AutomationStep.Click>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AutomationStep.Click").append(')') }

  public override fun fromJson(reader: JsonReader): AutomationStep.Click {
    // target never touches mask0, so a missing target reaches the constructor as null.
    var target: Target? = null
    var maxCount: Int = 0
    var skipEnabled: Boolean = false
    var pathClick: Boolean = false
    var inScope: Boolean = false
    var timeoutMs: Long = 0L
    var isLong: Boolean = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike the other fields, a JSON null here is accepted as it is.
        0 -> target = targetAdapter.fromJson(reader)
        1 -> {
          maxCount = maxCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCount",
              "maxCount", reader)
          // Bits 1 to 6 follow the constructor positions of maxCount through isLong. Here
          // 0xfffffffd clears bit 1, because maxCount is the parameter after target.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          skipEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipEnabled",
              "skipEnabled", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          pathClick = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pathClick",
              "pathClick", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          inScope = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inScope",
              "inScope", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          timeoutMs = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutMs",
              "timeoutMs", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isLong = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLong",
              "isLong", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 means bits 1 to 6 are all clear, so every defaulted field was present. Example:
    // leaving out only inScope keeps bit 4 set, giving mask0 = 0xffffff91, and the reflective path
    // lets Click use its own inScope default.
    if (mask0 == 0xffffff81.toInt()) {
      return AutomationStep.Click(
        target = target,
        maxCount = maxCount,
        skipEnabled = skipEnabled,
        pathClick = pathClick,
        inScope = inScope,
        timeoutMs = timeoutMs,
        isLong = isLong
      )
    } else {
      // Absent fields are left to the synthetic constructor, which applies their defaults.
      val localConstructor: Constructor<AutomationStep.Click> = this.constructorRef ?:
          AutomationStep.Click::class.java.getDeclaredConstructor(Target::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 is passed unchanged, so fields that are still flagged take their defaults even
      // though placeholders such as false and 0L are passed for them.
      return localConstructor.newInstance(
        target,
        maxCount,
        skipEnabled,
        pathClick,
        inScope,
        timeoutMs,
        isLong,
        mask0,
        null
      )
    }
  }

  /**
   * All seven names are written every time, defaults included, so reading this output back clears
   * bits 1 to 6 and takes the primary constructor.
   */
  public override fun toJson(writer: JsonWriter, value_: AutomationStep.Click?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    targetAdapter.toJson(writer, value_.target)
    writer.name("maxCount")
    maxCountAdapter.toJson(writer, value_.maxCount)
    writer.name("skipEnabled")
    booleanAdapter.toJson(writer, value_.skipEnabled)
    writer.name("pathClick")
    booleanAdapter.toJson(writer, value_.pathClick)
    writer.name("inScope")
    booleanAdapter.toJson(writer, value_.inScope)
    writer.name("timeoutMs")
    timeoutAdapter.toJson(writer, value_.timeoutMs)
    writer.name("isLong")
    booleanAdapter.toJson(writer, value_.isLong)
    writer.endObject()
  }
}
