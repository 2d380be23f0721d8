/*
 * Reads and writes ActivityAlertsSettingsResponse as a JSON object with a single key, settings.
 * The nested value goes through an adapter that Moshi supplies when this adapter is constructed.
 * fromJson records in a bit mask whether the key appeared. It then uses either the plain
 * constructor or a cached constructor that fills in defaults. toJson always writes the key.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * JsonAdapter for `ActivityAlertsSettingsResponse`.
 **/
public class ActivityAlertsSettingsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityAlertsSettingsResponse?>() {
  /**
   * Lookup table for selectName: index 0 is settings, and any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("settings")

  /**
   * Resolved once in init and reused for both reading and writing the nested settings object.
   */
  private val settingsAdapter: JsonAdapter<ActivityAlertsSettings?>

  /**
   * Filled lazily the first time a response lacks the settings key. It is volatile so other
   * threads see the cached constructor once it is stored; a race at worst repeats the lookup.
   */
  @Volatile

  private var constructor: Constructor<ActivityAlertsSettingsResponse>? = null

  init {
    settingsAdapter = moshi.adapter(ActivityAlertsSettings::class.java, emptySet(), "settings")
  }

  public override fun fromJson(reader: JsonReader): ActivityAlertsSettingsResponse? {
    var settings: ActivityAlertsSettings? = null
    // Bit set while a property still needs its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are discarded together with their values, so extra fields do not stop
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // If the key repeats, the later value replaces the earlier one.
          settings = settingsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared is -2, which means settings was present, so the plain constructor
    // takes the value read.
    if (mask0 == -2) {
      return ActivityAlertsSettingsResponse(settings)
    } else {
      // Otherwise the Kotlin default-filling constructor is looked up by reflection and cached. It
      // takes the values, the mask and a marker, and because bit 0 is still set it uses the
      // default null.
      val localConstructor: Constructor<ActivityAlertsSettingsResponse> = this.constructor
          ?: ActivityAlertsSettingsResponse::class.java.getDeclaredConstructor(
              ActivityAlertsSettings::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
      // The trailing null fills the marker slot.
      return localConstructor.newInstance(settings, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ActivityAlertsSettingsResponse?): Unit {
    // Writing a null response is rejected; callers that need it must wrap the adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    settingsAdapter.toJson(writer, value_.settings)
    writer.endObject()
  }

  /**
   * 52 only presizes the StringBuilder; the result is
   * GeneratedJsonAdapter(ActivityAlertsSettingsResponse).
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ActivityAlertsSettingsResponse").append(')')
    }
}
