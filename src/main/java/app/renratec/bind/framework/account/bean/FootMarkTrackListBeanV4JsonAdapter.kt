/*
 * Converts FootMarkTrackListBeanV4 to and from JSON with three properties, using the same scheme
 * as the segment adapter. Names are matched against an options table, and each received property
 * clears one mask bit. The final mask picks the direct constructor when all three arrived, or a
 * cached reflective defaults constructor otherwise. Writing always emits all three names in order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FootMarkTrackListBeanV4JsonAdapter(moshi: Moshi) : JsonAdapter<FootMarkTrackListBeanV4>() {
    /**
     * selectName indexes map to mask bits as follows: cutPoints is index 0 and bit 1,
     * arrivePointArr is index 1 and bit 2, and startIndex is index 2 and bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cutPoints", "arrivePointArr", "startIndex")

    private val cutPointsListAdapter: JsonAdapter<List<CutPoints>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CutPoints::class.java), emptySet(), "cutPoints")
    private val arrivePointArrListAdapter: JsonAdapter<List<FootMarkArrivePoint>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FootMarkArrivePoint::class.java), emptySet(), "arrivePointArr")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "startIndex")

    @Volatile
    private var constructorRef: Constructor<FootMarkTrackListBeanV4>? = null

    override fun fromJson(reader: JsonReader): FootMarkTrackListBeanV4 {
        var cutPoints: List<CutPoints>? = null
        var arrivePointArr: List<FootMarkArrivePoint>? = null
        // The 0 here is only a placeholder; if startIndex is absent, the defaults constructor
        // supplies the declared default, which is also 0.
        var startIndex: Int = 0

        reader.beginObject()
        var mask = -1 // each received property clears its bit; passed to the defaults constructor
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null list is rejected with unexpectedNull before the bit is cleared, so
                    // JSON null does not fall back to the empty-list default.
                    cutPoints = cutPointsListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cutPoints", "cutPoints", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    arrivePointArr = arrivePointArrListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("arrivePointArr", "arrivePointArr", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    startIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startIndex", "startIndex", reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 1, 2 and 4 cleared. Example: JSON holding only cutPoints leaves mask
        // at -2, so arrivePointArr and startIndex take their defaults.
        if (mask == -8) {
            @Suppress("UNCHECKED_CAST")
            return FootMarkTrackListBeanV4(
                cutPoints = cutPoints as List<CutPoints>,
                arrivePointArr = arrivePointArr as List<FootMarkArrivePoint>,
                startIndex = startIndex,
            )
        } else {
            // The parameter types are the three properties, then the Int mask and the marker; the
            // result is stored in constructorRef after the first lookup.
            val constructor = constructorRef ?:
                    FootMarkTrackListBeanV4::class.java.getDeclaredConstructor(
                        List::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // A missing arrivePointArr is passed as null, but the constructor discards it and uses
            // an empty ArrayList because its bit is still set.
            return constructor.newInstance(cutPoints, arrivePointArr, startIndex, mask, null)
        }
    }

    /**
     * Default values are written like any others, so an empty list is emitted as an empty JSON
     * array rather than being left out.
     */
    override fun toJson(writer: JsonWriter, value: FootMarkTrackListBeanV4?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cutPoints")
        cutPointsListAdapter.toJson(writer, value.cutPoints)
        writer.name("arrivePointArr")
        arrivePointArrListAdapter.toJson(writer, value.arrivePointArr)
        writer.name("startIndex")
        intAdapter.toJson(writer, value.startIndex)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of the result: 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FootMarkTrackListBeanV4").append(')')
    }
}
