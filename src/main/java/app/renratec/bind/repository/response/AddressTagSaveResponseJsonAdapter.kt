/*
 * Converts between JSON objects and AddressTagSaveResponse through Moshi, reading the "tag" and
 * "street" keys with adapters fetched once from the supplied Moshi instance. fromJson records in a
 * bit mask which keys were read. When both were read it calls the plain constructor. Otherwise it
 * calls the Kotlin default-argument constructor, so absent fields take their declared defaults.
 * That reflective constructor is looked up on first need and kept in constructorRef, and toJson
 * writes both keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressTagSaveResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressTagSaveResponse>() {
    /**
     * Position here drives selectName: 0 is "tag", 1 is "street", and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag", "street")

    private val tagAdapter: JsonAdapter<AddressStreetAllListTagResp> =
        moshi.adapter(
            AddressStreetAllListTagResp::class.java,
            emptySet(), "tag",
        )

    private val streetAdapter: JsonAdapter<AddressStreetAllListStreetResp> =
        moshi.adapter(
            AddressStreetAllListStreetResp::class.java,
            emptySet(), "street",
        )

    @Volatile
    private var constructorRef: Constructor<AddressTagSaveResponse>? = null

    override fun fromJson(reader: JsonReader): AddressTagSaveResponse {
        var tag: AddressStreetAllListTagResp? = null
        var street: AddressStreetAllListStreetResp? = null
        // Every bit starts set; bit 0 stands for tag and bit 1 for street, and a still-set bit
        // makes the default-argument constructor use that parameter's default.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here instead of falling back to the default
                    // instance.
                    tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tag",
                        "tag",
                        reader,
                    )
                    // Clearing bit 0 with -2; once both keys are read the mask is -1 & -2 & -3 =
                    // -4.
                    mask0 = mask0 and -2
                }

                1 -> {
                    street = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "street",
                        "street",
                        reader,
                    )
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -4 means no defaults are needed, so both locals were assigned and the casts hold.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return AddressTagSaveResponse(
                tag as AddressStreetAllListTagResp,
                street as AddressStreetAllListStreetResp,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AddressTagSaveResponse> =
                this.constructorRef ?: AddressTagSaveResponse::class.java.getDeclaredConstructor(
                    AddressStreetAllListTagResp::class.java,
                    AddressStreetAllListStreetResp::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                tag,
                street,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressTagSaveResponse?) {
        if (value_ == null) {
            // This adapter cannot write null itself; nullable values need the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagAdapter.toJson(writer, value_.tag)
        writer.name("street")
        streetAdapter.toJson(writer, value_.street)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(44).apply {
            append("GeneratedJsonAdapter(").append("AddressTagSaveResponse")
            append(')')
        }.toString()
}
