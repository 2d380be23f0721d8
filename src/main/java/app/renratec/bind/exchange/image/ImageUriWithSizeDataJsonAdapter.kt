/*
 * Converts ImageUriWithSizeData to and from a JSON object with the keys uri, width, height and
 * size, handing each value to an adapter taken from the Moshi instance at construction. fromJson
 * collects the fields into nullable locals in any order and builds the object only after the whole
 * JSON object has been read. toJson writes the four keys in a fixed order.
 */
package app.renratec.bind.exchange.image

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ImageUriWithSizeDataJsonAdapter(moshi: Moshi) : JsonAdapter<ImageUriWithSizeData>() {
    /**
     * selectName returns the index of a name in this list, so the order here must match the when
     * branches 0 to 3 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "uri",
        "width",
        "height",
        "size"
    )
    /**
     * The Uri adapter is resolved once here, so a Moshi with no adapter for Uri fails when this
     * adapter is built, not on the first read.
     */
    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(), "uri")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "size")

    override fun fromJson(reader: JsonReader): ImageUriWithSizeData {
        // Null means the key has not been seen yet; a repeated key overwrites the earlier value,
        // so the last one wins.
        var uri: Uri? = null
        var width: Int? = null
        var height: Int? = null
        var size: Long? = null
        // Begin the JSON object and read fields while any remain
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip the name and its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is rejected here with unexpectedNull, which is a
                    // different error from a key that is absent.
                    uri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uri",
                        "uri",
                        reader
                    )
                }

                1 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width",
                        reader
                    )
                }

                2 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height",
                        reader
                    )
                }

                3 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size",
                        "size",
                        reader
                    )
                }
            }
        }
        // End the JSON object
        reader.endObject()

        // Any key that was never seen throws missingProperty, since none of the four properties
        // has a default.
        return ImageUriWithSizeData(
            uri ?: throw Util.missingProperty("uri", "uri", reader),
            width ?: throw Util.missingProperty("width", "width", reader),
            height ?: throw Util.missingProperty("height", "height", reader),
            size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ImageUriWithSizeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Begin the JSON object, write each name and value, then end it
        writer.beginObject()
        writer.name("uri")
        uriAdapter.toJson(writer, value.uri)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length of GeneratedJsonAdapter(ImageUriWithSizeData): 21 + 20 + 1
        // characters.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("ImageUriWithSizeData")
                .append(')')
        }
    }
}
