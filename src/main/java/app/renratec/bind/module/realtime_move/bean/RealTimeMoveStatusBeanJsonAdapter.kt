/*
 * Reads and writes RealTimeMoveStatusBean as a JSON object through Moshi. fromJson matches known
 * names, reads each value with one shared Boolean adapter and records in a bit mask which fields
 * were present. It then calls the plain constructor, or the synthetic defaults constructor found
 * by reflection and cached. toJson writes both fields in a fixed order.
 */
package app.renratec.bind.module.realtime_move.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

public class RealTimeMoveStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RealTimeMoveStatusBean>() {
    /**
     * Position in this list is the index selectName returns: 0 for loverIsLookingMap, 1 for
     * loverIsRealTimeMoving.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loverIsLookingMap",
            "loverIsRealTimeMoving")

    /**
     * One adapter serves both fields because both are nullable Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "loverIsLookingMap")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RealTimeMoveStatusBean>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RealTimeMoveStatusBean").append(')')
    }

    public override fun fromJson(reader: JsonReader): RealTimeMoveStatusBean {
        var loverIsLookingMap: Boolean? = null
        var loverIsRealTimeMoving: Boolean? = null
        // Starts with every bit set; clearing bit 0 or bit 1 marks that field as read from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still counts as present, so the field stays null
                    // instead of taking its false default.
                    loverIsLookingMap = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    loverIsRealTimeMoving = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: reading both names clears bits 0 and 1 of 0xffffffff, giving 0xfffffffc;
        // reading only loverIsLookingMap leaves 0xfffffffe, so the other path is taken.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RealTimeMoveStatusBean(
                loverIsLookingMap = loverIsLookingMap,
                loverIsRealTimeMoving = loverIsRealTimeMoving
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RealTimeMoveStatusBean> = this.constructorRef ?:
                    RealTimeMoveStatusBean::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                this.constructorRef = it
            }
            // Set bits in mask0 tell the synthetic constructor which arguments to replace with
            // their defaults, here false.
            return localConstructor.newInstance(
                loverIsLookingMap,
                loverIsRealTimeMoving,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RealTimeMoveStatusBean?) {
        // Null values are rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loverIsLookingMap")
        booleanAdapter.toJson(writer, value_.loverIsLookingMap)
        writer.name("loverIsRealTimeMoving")
        booleanAdapter.toJson(writer, value_.loverIsRealTimeMoving)
        writer.endObject()
    }
}
