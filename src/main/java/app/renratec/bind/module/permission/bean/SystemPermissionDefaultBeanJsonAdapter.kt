/*
 * Converts SystemPermissionDefaultBean to and from a JSON object with the keys rom and config.
 * Both keys are optional but may not be null: an absent key keeps the class default, while an
 * explicit null throws at once. When a key is missing, the bitmask built while reading selects the
 * reflective defaults constructor instead of the plain one.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemPermissionDefaultBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemPermissionDefaultBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("rom", "config")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rom")

    private val guideAdapter: JsonAdapter<SystemPermissionGuide> =
        moshi.adapter(SystemPermissionGuide::class.java, emptySet(), "config")

    @Volatile
    private var constructorRef: Constructor<SystemPermissionDefaultBean>? = null

    override fun fromJson(reader: JsonReader): SystemPermissionDefaultBean {
        var rom: String? = null
        var config: SystemPermissionGuide? = null
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rom = stringAdapter.fromJson(reader)
                    // Rejects JSON null here because rom is a non-null String; only an absent key
                    // falls back to the empty default.
                    if (rom == null) {
                        throw Util.unexpectedNull("rom", "rom", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    config = guideAdapter.fromJson(reader)
                    if (config == null) {
                        throw Util.unexpectedNull("config", "config", reader)
                    }
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 means bits 1 and 2 were both cleared. Both values were null-checked on read, so the
        // !! cannot fail here.
        if (mask == -4) {
            return SystemPermissionDefaultBean(rom!!, config!!)
        } else {
            // For {"rom":"x"} the mask is -3; bit 2 is still set, so the defaults constructor
            // builds a fresh SystemPermissionGuide and ignores the null config slot.
            val localConstructor: Constructor<SystemPermissionDefaultBean>? = constructorRef
            val constructor = localConstructor
                ?: SystemPermissionDefaultBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    SystemPermissionGuide::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        constructorRef = it
                    }

            return constructor.newInstance(
                rom,
                config,
                mask,
                null
            )
        }
    }

    /**
     * Needs a non-null bean and writes rom before config.
     */
    override fun toJson(writer: JsonWriter, bean: SystemPermissionDefaultBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rom")
        stringAdapter.toJson(writer, bean.rom)
        writer.name("config")
        guideAdapter.toJson(writer, bean.config)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(49).append("GeneratedJsonAdapter(").append("SystemPermissionDefaultBean")
            .append(')').toString()
    }
}
