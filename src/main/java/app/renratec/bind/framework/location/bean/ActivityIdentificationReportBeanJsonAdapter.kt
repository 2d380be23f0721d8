/*
 * Converts ActivityIdentificationReportBean to and from a JSON object of seven boolean keys, any
 * of which may be absent. Reading records in a bit mask which keys arrived. When all seven
 * arrived, the bean is built directly. Otherwise Kotlin's synthetic default-argument constructor
 * is found by reflection and cached, then given the mask so that missing fields take their
 * declared defaults. Writing emits all seven keys in declaration order.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActivityIdentificationReportBeanJsonAdapter(moshi: Moshi): JsonAdapter<ActivityIdentificationReportBean>() {
    private val options = JsonReader.Options.of("isStill", "isAutomotive", "isCycling", "isFoot", "isWalking", "isRunning", "isOther")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isStill")
    /**
     * Holds the reflective constructor once it has been looked up. It is volatile so that a value
     * stored by one thread is seen by the others; if two threads race, the lookup is just done
     * twice.
     */
    @Volatile
    private var constructorRef: Constructor<ActivityIdentificationReportBean>? = null

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): ActivityIdentificationReportBean {
        reader.beginObject()

        // These false values are only placeholders: for any key left unread, the mask makes the
        // constructor apply the bean's own default instead.
        var isStill = false
        var isAutomotive = false
        var isCycling = false
        var isFoot = false
        var isWalking = false
        var isRunning = false
        var isOther = false
        // Bit i stays set while the key at options index i is unread; -1 starts with every bit
        // set.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isStill = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isStill", "isStill", reader)
                    // Clearing bit 0 records that isStill was supplied; each branch clears the bit
                    // that matches its index.
                    mask = mask and 1.inv()
                }
                1 -> {
                    isAutomotive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAutomotive", "isAutomotive", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isCycling = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCycling", "isCycling", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    isFoot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFoot", "isFoot", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isWalking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWalking", "isWalking", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    isRunning = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRunning", "isRunning", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    isOther = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOther", "isOther", reader)
                    mask = mask and 64.inv()
                }
            }
        }

        reader.endObject()

        // Once all seven keys are read, bits 0 to 6 are cleared. That leaves -1 AND the inverse of
        // 127, which is -128, so the plain constructor is enough.
        return if (mask == -128) {
            ActivityIdentificationReportBean(
                isStill = isStill,
                isAutomotive = isAutomotive,
                isCycling = isCycling,
                isFoot = isFoot,
                isWalking = isWalking,
                isRunning = isRunning,
                isOther = isOther
            )
        } else {
            // The parameter list is the seven booleans, then the Int mask and the
            // default-constructor marker that Kotlin generates for classes with default arguments.
            val localConstructor: Constructor<ActivityIdentificationReportBean> = this.constructorRef ?: ActivityIdentificationReportBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: reading only isStill and isRunning clears bits 0 and 5, giving a mask of
            // -34, so the other five fields take their defaults. The marker argument is passed as
            // null.
            localConstructor.newInstance(isStill, isAutomotive, isCycling, isFoot, isWalking, isRunning, isOther, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, bean: ActivityIdentificationReportBean?) {
        // A null bean is rejected; wrapping this adapter with nullSafe() is needed to write a JSON
        // null.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isStill")
        booleanAdapter.toJson(writer, bean.isStill)
        writer.name("isAutomotive")
        booleanAdapter.toJson(writer, bean.isAutomotive)
        writer.name("isCycling")
        booleanAdapter.toJson(writer, bean.isCycling)
        writer.name("isFoot")
        booleanAdapter.toJson(writer, bean.isFoot)
        writer.name("isWalking")
        booleanAdapter.toJson(writer, bean.isWalking)
        writer.name("isRunning")
        booleanAdapter.toJson(writer, bean.isRunning)
        writer.name("isOther")
        booleanAdapter.toJson(writer, bean.isOther)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(54).append("GeneratedJsonAdapter(").append("ActivityIdentificationReportBean").append(')').toString()
}
