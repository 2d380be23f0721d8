/*
 * Converts ActivityIdentificationReportFormatBean to and from a JSON object of seven integer keys,
 * any of which may be absent. Each key that arrives clears one bit of a mask. A full set of keys
 * builds the bean directly. A partial set goes through Kotlin's synthetic default-argument
 * constructor, looked up once by reflection and cached, which fills unread fields with their
 * default of 0. Writing emits all seven keys in a fixed order through one shared Int adapter.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActivityIdentificationReportFormatBeanJsonAdapter(moshi: Moshi): JsonAdapter<ActivityIdentificationReportFormatBean>() {
    /**
     * The index order here must match the bit each branch clears, from isStill at 0 to isOther at
     * 6.
     */
    private val options = JsonReader.Options.of("isStill", "isAutomotive", "isCycling", "isFoot", "isWalking", "isRunning", "isOther")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "isStill")
    @Volatile
    private var constructorRef: Constructor<ActivityIdentificationReportFormatBean>? = null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): ActivityIdentificationReportFormatBean {
        reader.beginObject()

        var isStill = 0
        var isAutomotive = 0
        var isCycling = 0
        var isFoot = 0
        var isWalking = 0
        var isRunning = 0
        var isOther = 0
        // Starts with every bit set, which marks all seven parameters as not yet supplied.
        var mask = -1

        // Unknown keys are skipped and a JSON null for a known key throws. A repeated key keeps
        // its last value, and its bit stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isStill = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isStill", "isStill", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    isAutomotive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAutomotive", "isAutomotive", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isCycling = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCycling", "isCycling", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    isFoot = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFoot", "isFoot", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isWalking = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWalking", "isWalking", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    isRunning = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRunning", "isRunning", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    isOther = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOther", "isOther", reader)
                    mask = mask and 64.inv()
                }
            }
        }

        reader.endObject()

        // -128 is -1 with bits 0 to 6 cleared, which means every key was read.
        return if (mask == -128) {
            ActivityIdentificationReportFormatBean(
                isStill = isStill,
                isAutomotive = isAutomotive,
                isCycling = isCycling,
                isFoot = isFoot,
                isWalking = isWalking,
                isRunning = isRunning,
                isOther = isOther
            )
        } else {
            // The signature is seven ints for the fields, one int for the mask, and the marker
            // type. The result is stored so that later calls skip the lookup.
            val localConstructor: Constructor<ActivityIdentificationReportFormatBean> = this.constructorRef ?: ActivityIdentificationReportFormatBean::class.java.getDeclaredConstructor(Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: JSON holding only isFoot = 1 clears bit 3, giving a mask of -9. The
            // constructor then takes isFoot from the arguments and 0 for the rest.
            localConstructor.newInstance(isStill, isAutomotive, isCycling, isFoot, isWalking, isRunning, isOther, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, bean: ActivityIdentificationReportFormatBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isStill")
        intAdapter.toJson(writer, bean.isStill)
        writer.name("isAutomotive")
        intAdapter.toJson(writer, bean.isAutomotive)
        writer.name("isCycling")
        intAdapter.toJson(writer, bean.isCycling)
        writer.name("isFoot")
        intAdapter.toJson(writer, bean.isFoot)
        writer.name("isWalking")
        intAdapter.toJson(writer, bean.isWalking)
        writer.name("isRunning")
        intAdapter.toJson(writer, bean.isRunning)
        writer.name("isOther")
        intAdapter.toJson(writer, bean.isOther)
        writer.endObject()
    }

    /**
     * The capacity of 60 is the 21-character prefix, the 38-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(60).append("GeneratedJsonAdapter(").append("ActivityIdentificationReportFormatBean").append(')').toString()
}
