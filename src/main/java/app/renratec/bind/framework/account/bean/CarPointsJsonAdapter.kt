/*
 * Reads and writes CarPoints as a JSON object with a required integer index and a point list that
 * has a default. fromJson tracks only the list's presence in a mask. A missing index fails after
 * the loop, while a missing list leads to the synthetic defaults constructor, which supplies the
 * default. An explicit JSON null for either field throws while reading.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CarPointsJsonAdapter(moshi: Moshi) : JsonAdapter<CarPoints>() {
    private val options: JsonReader.Options = JsonReader.Options.of("index", "points")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

    private val listOfPointItemAdapter: JsonAdapter<List<PointItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PointItem::class.java),
                emptySet(), "points")

    @Volatile
    private var constructorRef: Constructor<CarPoints>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CarPoints)"

    override fun fromJson(reader: JsonReader): CarPoints {
        var index: Int? = null
        var points: List<PointItem>? = null
        // Only bit 1, for points, is tracked; index has no default, so its presence is checked by
        // testing for null instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                        "index", reader)

                1 -> {
                    // A JSON null list is rejected here even though points has a default; only an
                    // absent key falls back to that default.
                    points = listOfPointItemAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("points", "points", reader)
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
        // Example: index 2 with points present leaves 0xfffffffd and calls the constructor
        // directly; without points the mask stays -1, and the defaults constructor builds the
        // empty list.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CarPoints(
                    index = index ?: throw Util.missingProperty("index", "index", reader),
                    points = points as List<PointItem>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CarPoints> = this.constructorRef ?:
            CarPoints::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // index is checked before the reflective call so that a missing index is reported by
            // name; points is passed as null and replaced, because its bit is still set.
            return localConstructor.newInstance(
                    index ?: throw Util.missingProperty("index", "index", reader),
                    points,
                    mask0,
                    null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CarPoints?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("points")
        listOfPointItemAdapter.toJson(writer, value.points)
        writer.endObject()
    }
}
