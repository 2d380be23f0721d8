/*
 * Converts OnlinePositions to and from a JSON object holding one required positions array. Each
 * element is parsed and written by the adapter the Moshi instance supplies for
 * OnlineOperatorPolicyPositionBean. Unknown keys are skipped on read, and toJson writes only the
 * positions key.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class OnlinePositionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OnlinePositions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("positions")

    private val positionsAdapter: JsonAdapter<List<OnlineOperatorPolicyPositionBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OnlineOperatorPolicyPositionBean::class.java),
            emptySet(),
            "positions",
        )

    /**
     * There is no default path here: a missing positions key throws via Util.missingProperty once
     * the object ends, and a JSON null throws via Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): OnlinePositions {
        var positions: List<OnlineOperatorPolicyPositionBean>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> positions = positionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("positions", "positions", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return OnlinePositions(
            positions ?: throw Util.missingProperty("positions", "positions", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: OnlinePositions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("positions")
        // The list is written as a whole, so an empty list becomes an empty JSON array rather than
        // being left out.
        positionsAdapter.toJson(writer, value.positions)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(37).append("GeneratedJsonAdapter(").append("OnlinePositions").append(')')
            .toString()
}
