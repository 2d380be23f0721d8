/*
 * Converts ArriveLeavePoint values to and from JSON objects keyed longitude, latitude and
 * moveStatus, through Moshi. fromJson matches each key against a prebuilt options table and hands
 * the value to a shared Double or String adapter. It records which keys it read in a bitmask. If
 * every key was present it calls the normal constructor; otherwise it calls a reflectively found
 * constructor that takes the mask, cached after the first lookup. toJson always writes all three
 * keys in a fixed order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ArriveLeavePointJsonAdapter(moshi: Moshi) : JsonAdapter<ArriveLeavePoint>() {

    /**
     * The index of each name here is what selectName returns, so the order must match the when
     * branches: 0 longitude, 1 latitude, 2 moveStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "moveStatus")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "longitude")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moveStatus")

    override fun fromJson(reader: JsonReader): ArriveLeavePoint {
        reader.beginObject()

        // The 0.0 starting values are only placeholders; when a key is absent its mask bit stays
        // set and the defaults constructor ignores the placeholder.
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var moveStatus: String? = null
        // Each set bit marks a parameter that was not read and keeps its default value
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    longitude =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    // Clearing bit 0 (value 1) marks longitude as read; 0xfffffffe is every bit
                    // set except the lowest.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    latitude =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    moveStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moveStatus", "moveStatus", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the three low bits are all cleared, so every key was read; for example,
        // a missing latitude leaves 0xfffffffa and takes the else branch.
        if (mask == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ArriveLeavePoint(
                longitude!!,
                latitude!!,
                moveStatus as String
            )
        } else {
            // Some values are missing: use the synthetic constructor that fills in defaults
            val localConstructor: Constructor<ArriveLeavePoint> = this.cachedConstructor
                ?: ArriveLeavePoint::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            // The trailing null fills the marker parameter, which exists only so this constructor
            // signature is distinct from the public one.
            return localConstructor.newInstance(
                longitude,
                latitude,
                moveStatus,
                mask,
                null
            )
        }
    }

    /**
     * Volatile so a constructor stored by one thread is seen by others; a race only means the
     * lookup may run twice.
     */
    @Volatile
    private var cachedConstructor: Constructor<ArriveLeavePoint>? = null

    override fun toJson(writer: JsonWriter, point: ArriveLeavePoint?) {
        // Null values are rejected here; callers that need them must wrap the adapter with
        // nullSafe().
        if (point == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, point.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, point.latitude)
        writer.name("moveStatus")
        stringAdapter.toJson(writer, point.moveStatus)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("ArriveLeavePoint").append(')')
            .toString()
    }
}
