/*
 * Reads and writes AutomationStep.BackToSelf as a JSON object that holds only "maxCount". While
 * reading, mask0 tracks whether maxCount appeared. If it did, the normal constructor runs; if not,
 * the reflective default-arguments constructor fills in the class's own default. That constructor
 * is looked up on first need and then kept in constructorRef.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AutomationStep_BackToSelfJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutomationStep.BackToSelf>() {
  private val options: JsonReader.Options = JsonReader.Options.of("maxCount")

  private val maxCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "maxCount")

  @Volatile
  private var constructorRef: Constructor<AutomationStep.BackToSelf>? = null

  /**
   * The capacity of 47 is the exact length of the finished string: 21 characters for the prefix,
   * 25 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AutomationStep.BackToSelf").append(')') }

  public override fun fromJson(reader: JsonReader): AutomationStep.BackToSelf {
    var maxCount: Int = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maxCount = maxCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCount",
              "maxCount", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with only bit 0 cleared, which means maxCount was read, so the value passed
    // is real and no default is needed.
    if (mask0 == 0xfffffffe.toInt()) {
      return AutomationStep.BackToSelf(
        maxCount = maxCount
      )
    } else {
      // Absent fields are left to the synthetic constructor, which applies their defaults.
      val localConstructor: Constructor<AutomationStep.BackToSelf> = this.constructorRef ?:
          AutomationStep.BackToSelf::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Bit 0 still set tells the constructor to ignore the placeholder 0 and use maxCount's
      // default.
      return localConstructor.newInstance(
        maxCount,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AutomationStep.BackToSelf?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxCount")
    maxCountAdapter.toJson(writer, value_.maxCount)
    writer.endObject()
  }
}
