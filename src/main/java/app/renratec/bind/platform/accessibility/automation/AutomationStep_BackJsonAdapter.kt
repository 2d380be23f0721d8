/*
 * Converts AutomationStep.Back to and from a JSON object with one integer, "times". fromJson
 * records in a bitmask whether that field appeared, then calls the primary constructor if it did,
 * or otherwise the Kotlin default-arguments constructor, which is found once by reflection and
 * cached in constructorRef. Names it does not know are skipped, and toJson always writes the field
 * back.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AutomationStep_BackJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AutomationStep.Back>() {
  private val options: JsonReader.Options = JsonReader.Options.of("times")

  private val timesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "times")

  @Volatile
  private var constructorRef: Constructor<AutomationStep.Back>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AutomationStep.Back").append(')') }

  public override fun fromJson(reader: JsonReader): AutomationStep.Back {
    var times: Int = 0
    // Every bit starts set, meaning "use the default". Reading times clears bit 0, so {} keeps -1
    // and {"times":2} ends at 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected with an error naming times and the reader path. If
          // the key is repeated, the last value wins.
          times = timesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("times", "times",
              reader)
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
    if (mask0 == 0xfffffffe.toInt()) {
      return AutomationStep.Back(
        times = times
      )
    } else {
      // Absent fields are left to the synthetic constructor, which applies their defaults.
      val localConstructor: Constructor<AutomationStep.Back> = this.constructorRef ?:
          AutomationStep.Back::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments are the value, the mask and null for the marker parameter. With times
      // absent, the 0 passed here is ignored in favour of the class's default.
      return localConstructor.newInstance(
        times,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AutomationStep.Back?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("times")
    timesAdapter.toJson(writer, value_.times)
    writer.endObject()
  }
}
