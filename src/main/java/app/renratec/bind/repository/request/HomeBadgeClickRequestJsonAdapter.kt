/*
 * Maps HomeBadgeClickRequest to and from a JSON object with the required string keys route and
 * nodeId. fromJson reads the keys in any order, skips unknown ones and fails on a JSON null at
 * that key. Once the object closes, an absent key also fails, so every returned object has both
 * values. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeBadgeClickRequestJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBadgeClickRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("route", "nodeId")

    /**
     * This adapter is shared by both keys; fromJson turns any null it returns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "route")

    override fun fromJson(reader: JsonReader): HomeBadgeClickRequest {
        var route: String? = null
        var nodeId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is decoded again and its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route",
                        reader)
                }
                1 -> {
                    nodeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodeId",
                        "nodeId", reader)
                }
            }
        }
        reader.endObject()
        // route is checked before nodeId, so when both are missing the exception names route.
        return HomeBadgeClickRequest(
            route = route ?: throw Util.missingProperty("route", "route", reader),
            nodeId = nodeId ?: throw Util.missingProperty("nodeId", "nodeId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HomeBadgeClickRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("route")
        stringAdapter.toJson(writer, value_.route)
        writer.name("nodeId")
        stringAdapter.toJson(writer, value_.nodeId)
        writer.endObject()
    }

    /**
     * 43 is 21 characters for the prefix, 21 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("HomeBadgeClickRequest").append(')')
    }
}
