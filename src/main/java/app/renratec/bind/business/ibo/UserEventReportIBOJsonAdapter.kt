/*
 * Reads and writes UserEventReportIBO JSON objects with Moshi. fromJson requires event and
 * startTime and fails with a missing-property or unexpected-null error otherwise. The bitmask
 * tracks only the two optional properties, endTime and remark. When both optional names appear,
 * the constructor is called directly; otherwise a cached defaults constructor found by reflection
 * lets the absent ones take their declared null defaults. toJson writes all four names in order.
 */
package app.renratec.bind.business.ibo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class UserEventReportIBOJsonAdapter(moshi: Moshi) : JsonAdapter<UserEventReportIBO>() {
    /**
     * This order sets the indices the when branches match, from event at 0 to remark at 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "startTime", "endTime", "remark")
    private val eventAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "event")
    /**
     * The required startTime uses primitive long, while endTime uses the boxed type so that JSON
     * null is accepted.
     */
    private val startTimeAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "startTime")
    private val endTimeAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "endTime")
    private val remarkAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "remark")

    @Volatile
    private var constructorRef: Constructor<UserEventReportIBO>? = null

    /**
     * Yields "GeneratedJsonAdapter(UserEventReportIBO)", which is 21 + 18 + 1 = 40 characters
     * long.
     */
    override fun toString(): String = "GeneratedJsonAdapter(".length.let { capacity -> StringBuilder(capacity + "UserEventReportIBO".length + 1).append("GeneratedJsonAdapter(").append("UserEventReportIBO").append(')').toString() }

    override fun fromJson(reader: JsonReader): UserEventReportIBO {
        // Only bits 4 (endTime) and 8 (remark) are ever cleared, because the required fields are
        // checked by null tests instead.
        var mask0 = -1
        var event: String? = null
        // Boxed so that an absent startTime stays null and can be reported, rather than silently
        // becoming 0.
        var startTime: Long? = null
        var endTime: Long? = null
        var remark: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _fromJsonValue = this.eventAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("event", "event", reader)
                    }
                    event = _fromJsonValue
                }
                1 -> {
                    val _fromJsonValue = this.startTimeAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("startTime", "startTime", reader)
                    }
                    startTime = _fromJsonValue as Long
                }
                2 -> {
                    endTime = this.endTimeAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    remark = this.remarkAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Both optional properties were read, so no defaults are needed
        if (mask0 == -13) {
            // -13 is -1 with bits 4 and 8 cleared. For example, JSON with event, startTime and
            // endTime but no remark leaves mask0 = -5, so the else branch runs instead.
            return UserEventReportIBO(
                event ?: throw Util.missingProperty("event", "event", reader),
                startTime?.toLong() ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime,
                remark
            )
        } else {
            // The trailing Int and marker parameters match the Kotlin defaults constructor, where
            // a mask bit that is still set selects that parameter's default.
            val localConstructor = this.constructorRef ?: UserEventReportIBO::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // The required fields are checked here too because the mask does not cover them, so a
            // missing event or startTime fails on either path.
            return localConstructor.newInstance(
                event ?: throw Util.missingProperty("event", "event", reader),
                startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime,
                remark,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: UserEventReportIBO?) {
        if (value == null) {
            // Null is rejected, so writing a nullable value needs the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        this.eventAdapter.toJson(writer, value.event)
        writer.name("startTime")
        this.startTimeAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        this.endTimeAdapter.toJson(writer, value.endTime)
        writer.name("remark")
        this.remarkAdapter.toJson(writer, value.remark)
        writer.endObject()
    }
}
