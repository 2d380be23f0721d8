/*
 * Converts a FootmarkBean to and from a JSON object with the keys location, locatetime, longitude,
 * latitude, street and address. fromJson accepts the keys in any order and collects them into
 * nullable locals. It builds the bean only after the object closes, so a missing key or a null
 * value throws instead of falling back to a default. toJson always writes all six keys in one
 * fixed order. The value adapters are fetched once from the Moshi given to the constructor and
 * reused on every call.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FootmarkBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FootmarkBean>() {
    /**
     * selectName returns the position of a name in this list, so indices 0 to 5 in fromJson must
     * match this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location", "locatetime", "longitude", "latitude", "street", "address")
        /**
         * The same adapter also reads and writes street and address; "location" only names the
         * field for Moshi.
         */
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "location")
        private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "locatetime")
        /**
         * Shared by longitude and latitude.
         */
        private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "longitude")

        override fun fromJson(reader: JsonReader): FootmarkBean {
            reader.beginObject()
            var location: String? = null
            var locatetime: Long? = null
            var longitude: Float? = null
            var latitude: Float? = null
            var street: String? = null
            var address: String? = null
            // When a key appears twice, the later value overwrites the earlier one.
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // For an unknown key, -1 leaves the name unread, so both the name and its
                        // value are skipped and the reader stays aligned on the next key.
                        reader.skipName()
                        reader.skipValue()
                    }
                    // A JSON null for a known key throws here rather than being stored, so a null
                    // value fails even though the key is present.
                    0 -> location = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("location", "location", reader))
                    1 -> locatetime = (longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locatetime", "locatetime", reader))
                    2 -> longitude = (floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader))
                    3 -> latitude = (floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader))
                    4 -> street = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("street", "street", reader))
                    5 -> address = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("address", "address", reader))
                }
            }
            reader.endObject()
            // Keys that never appeared are still null here, so for example {"location":"x"} fails
            // on locatetime.
            return FootmarkBean(
                location = location ?: throw Util.missingProperty("location", "location", reader),
                locatetime = locatetime ?: throw Util.missingProperty("locatetime", "locatetime", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                street = street ?: throw Util.missingProperty("street", "street", reader),
                address = address ?: throw Util.missingProperty("address", "address", reader)
            )
        }

        override fun toJson(writer: JsonWriter, value_: FootmarkBean?) {
            if (value_ == null) {
                // Rejects a null bean instead of writing JSON null.
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("location")
            stringAdapter.toJson(writer, value_.location)
            writer.name("locatetime")
            longAdapter.toJson(writer, value_.locatetime)
            writer.name("longitude")
            floatAdapter.toJson(writer, value_.longitude)
            writer.name("latitude")
            floatAdapter.toJson(writer, value_.latitude)
            writer.name("street")
            stringAdapter.toJson(writer, value_.street)
            writer.name("address")
            stringAdapter.toJson(writer, value_.address)
            writer.endObject()
        }

        override fun toString(): String {
            // The capacity of 34 equals 21 characters of prefix, plus 12 for FootmarkBean, plus 1
            // for the closing bracket.
            return StringBuilder(34)
                .append("GeneratedJsonAdapter(")
                .append("FootmarkBean")
                .append(')')
                .toString()
        }
    }
