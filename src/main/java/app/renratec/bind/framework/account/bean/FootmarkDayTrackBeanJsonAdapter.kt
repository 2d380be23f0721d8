/*
 * Converts a FootmarkDayTrackBean to and from a JSON object with the keys segId, endTimestamp,
 * endPoint and points, where points is an array of LatLng. fromJson reads the keys in any order
 * into nullable locals and builds the bean only once the object has closed. It throws when a key
 * is missing or its value is null, and ignores keys it does not know. toJson writes all four keys
 * in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FootmarkDayTrackBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FootmarkDayTrackBean>() {
    /**
     * Indices 0 to 3 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segId", "endTimestamp", "endPoint", "points")
        /**
         * Serves both segId and endPoint.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "segId")
        private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "endTimestamp")
        /**
         * The parameterized type makes Moshi resolve a List adapter with an element adapter for
         * LatLng, built once here.
         */
        private val listAdapter: JsonAdapter<List<LatLng>> = moshi.adapter(Types.newParameterizedType(List::class.java, LatLng::class.java), emptySet(), "points")

        override fun fromJson(reader: JsonReader): FootmarkDayTrackBean {
            reader.beginObject()
            var segId: String? = null
            var endTimestamp: Long? = null
            var endPoint: String? = null
            var points: List<LatLng>? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Skipping the name and then the value keeps the reader on the next key
                        // for unknown entries.
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> segId = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segId", "segId", reader))
                    1 -> endTimestamp = (longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader))
                    2 -> endPoint = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endPoint", "endPoint", reader))
                    // An empty array gives an empty list and is accepted; only a JSON null for
                    // points throws.
                    3 -> points = (listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("points", "points", reader))
                }
            }
            reader.endObject()
            // For example, an object without endPoint throws here even if every other key was
            // read.
            return FootmarkDayTrackBean(
                segId = segId ?: throw Util.missingProperty("segId", "segId", reader),
                endTimestamp = endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp", reader),
                endPoint = endPoint ?: throw Util.missingProperty("endPoint", "endPoint", reader),
                points = points ?: throw Util.missingProperty("points", "points", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value_: FootmarkDayTrackBean?) {
            if (value_ == null) {
                // Rejects a null bean instead of writing JSON null.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("segId")
            stringAdapter.toJson(writer, value_.segId)
            writer.name("endTimestamp")
            longAdapter.toJson(writer, value_.endTimestamp)
            writer.name("endPoint")
            stringAdapter.toJson(writer, value_.endPoint)
            writer.name("points")
            listAdapter.toJson(writer, value_.points)
            writer.endObject()
        }

        override fun toString(): String {
            // The capacity of 42 equals 21 characters of prefix, plus 20 for FootmarkDayTrackBean,
            // plus 1 for the closing bracket.
            return StringBuilder(42)
                .append("GeneratedJsonAdapter(")
                .append("FootmarkDayTrackBean")
                .append(')')
                .toString()
        }
    }
