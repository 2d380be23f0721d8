/*
 * Converts UserProfileCoordinate to and from JSON for Moshi. It knows three keys and clears one
 * mask bit for each key it reads. A complete object goes through the plain constructor; a partial
 * one goes through the defaults constructor, found by reflection and cached. Unknown keys are
 * skipped, explicit nulls throw, and output always carries all three keys.
 */
package app.renratec.bind.util.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileCoordinateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfileCoordinate>() {
    /**
     * Indexes 0 to 2 select the when branches below and mask bits 0x1, 0x2 and 0x4.
     */
    private val options: Options = Options.of("longitude", "latitude", "gpsLocateTime")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "longitude")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "gpsLocateTime")

    /**
     * Filled on the first partial object and reused after that; volatile publishes it across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<UserProfileCoordinate>? = null
    override fun fromJson(reader: JsonReader): UserProfileCoordinate {
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var gpsLocateTime: Long? = 0L
        // Example: JSON holding only latitude clears bit 0x2 and leaves 0xfffffffd, so longitude
        // and gpsLocateTime take their defaults of 0.0 and 0L.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name and its whole value are consumed so parsing resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude",
                        "longitude",
                        reader
                    )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude",
                        "latitude",
                        reader
                    )
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    // A null value throws rather than falling back to 0L.
                    gpsLocateTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gpsLocateTime",
                        "gpsLocateTime",
                        reader
                    )
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, which happens only when all three keys
        // arrived.
        if (mask == 0xfffffff8.toInt()) {
            return UserProfileCoordinate(
                longitude = longitude!!,
                latitude = latitude!!,
                gpsLocateTime = gpsLocateTime!!
            )
        } else {
            val localConstructor: Constructor<UserProfileCoordinate>? = constructorRef
            val constructor: Constructor<UserProfileCoordinate>
            if (localConstructor == null) {
                // Kotlin's defaults constructor takes the three properties, then the Int mask and
                // a marker parameter.
                constructor = UserProfileCoordinate::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            } else {
                constructor = localConstructor
            }
            // The mask tells the constructor which arguments to replace with defaults; the marker
            // slot is passed null.
            return constructor.newInstance(longitude, latitude, gpsLocateTime, mask, null)
        }
    }

    /**
     * Writes all three keys even when they hold defaults, so an all-zero location round-trips as
     * explicit zeros.
     */
    override fun toJson(writer: JsonWriter, value_: UserProfileCoordinate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("gpsLocateTime")
        longAdapter.toJson(writer, value_.gpsLocateTime)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact result length: 21 characters of prefix, 21 of type name, 1 closing
        // parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("UserProfileCoordinate")
            append(')')
        }
    }
}
