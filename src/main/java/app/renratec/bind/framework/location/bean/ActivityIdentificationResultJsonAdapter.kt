/*
 * Converts ActivityIdentificationResult to and from a JSON object with the keys time and name.
 * fromJson accepts the keys in any order and records which ones appeared in a bit mask. It then
 * calls the constructor directly, or, when a key was missing, calls a reflective constructor that
 * fills in the Kotlin defaults. toJson always writes both keys.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JSON adapter for [ActivityIdentificationResult]. */
internal class ActivityIdentificationResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivityIdentificationResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time", "name")

  private val timeAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "time")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<ActivityIdentificationResult>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ActivityIdentificationResult").append(')') }

  override fun fromJson(reader: JsonReader): ActivityIdentificationResult {
    // Starts with every bit set; reading time clears bit 0 and reading name clears bit 1, so a bit
    // that is still set means that field takes its default.
    var constructorMask = -1
    var time: Long? = 0L
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // time is a non-null Long, so an explicit JSON null throws instead of falling back to
          // -1.
          time = timeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("time", "time", reader)
          constructorMask = constructorMask and 0xfffffffe.toInt()
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // With both keys seen the mask is 0xfffffffc. If only name appeared it is 0xfffffffd, bit 0
    // stays set, and the constructor below gives time its default of -1, ignoring the local 0L.
    @Suppress("DEPRECATION")
    return if (constructorMask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ActivityIdentificationResult(
          time = time!!,
          name = name
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ActivityIdentificationResult>
      val lookup = constructorRef
      // The constructor is looked up once and cached in the volatile field; concurrent first calls
      // may each look it up, and either stored result works.
      if (lookup == null) {
        localConstructor = ActivityIdentificationResult::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else localConstructor = lookup
      localConstructor.newInstance(
          time, name, constructorMask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ActivityIdentificationResult?) {
    if (value == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
