/*
 * Reads and writes LogConfigure as a JSON object with the single key logConfigure, handing the
 * nested value to Moshi's LocationSettingPolicyBean adapter. A one-bit mask records whether the
 * key appeared: if it did, the primary constructor is called; otherwise a reflectively found
 * defaults constructor, cached in a volatile field, receives the mask so the declared default
 * applies.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogConfigureJsonAdapter(moshi: Moshi) : JsonAdapter<LogConfigure>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logConfigure")
    private val locationSettingPolicyBeanAdapter: JsonAdapter<LocationSettingPolicyBean?> = 
        moshi.adapter<LocationSettingPolicyBean?>(LocationSettingPolicyBean::class.java, emptySet(), "config")

    @Volatile
    private var constructorRef: Constructor<LogConfigure>? = null

    override fun fromJson(reader: JsonReader): LogConfigure {
        var config: LocationSettingPolicyBean? = null
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Both a JSON null and an object clear bit 0, so an explicit null counts as
                    // present; config ends as null or the decoded bean.
                    config = locationSettingPolicyBeanAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()

        // The property was present, so the primary constructor can be used
        if (mask == 0x1.inv()) {
            return LogConfigure(config)
        }
        // Reached only when the key is absent, so mask is still -1 and its bit 0 asks the
        // constructor to use config's default, null, in place of the null argument.
        val localConstructor: Constructor<LogConfigure> = this.constructorRef
            ?: LogConfigure::class.java.getDeclaredConstructor(
                LocationSettingPolicyBean::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(config, mask, null)
    }

    /**
     * Writes the logConfigure name even when config is null; the writer's serializeNulls setting
     * decides whether that null is emitted or the name is dropped.
     */
    override fun toJson(writer: JsonWriter, value: LogConfigure?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logConfigure")
        locationSettingPolicyBeanAdapter.toJson(writer, value.config)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LogConfigure)"
    }
}
