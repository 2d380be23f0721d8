/*
 * Reads and writes AlertTipsDataResponse as a JSON object with "address" and "bubble" keys,
 * delegating each value to an adapter obtained once from Moshi. fromJson notes in a bit mask which
 * keys were read. It builds the object directly when both appear, and otherwise goes through the
 * Kotlin default-argument constructor, which is cached after first lookup. Both fields are
 * nullable, so JSON nulls are stored as read.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlertTipsDataResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AlertTipsDataResponse>() {
    /**
     * selectName returns 0 for "address", 1 for "bubble" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address", "bubble")

    private val addressAdapter: JsonAdapter<AlertTipsAddressCBO?> =
        moshi.adapter(
            AlertTipsAddressCBO::class.java,
            emptySet(), "address",
        )

    private val bubbleAdapter: JsonAdapter<AlertTipsBubbleCBO?> =
        moshi.adapter(
            AlertTipsBubbleCBO::class.java,
            emptySet(), "bubble",
        )

    @Volatile
    private var constructorRef: Constructor<AlertTipsDataResponse>? = null

    override fun fromJson(reader: JsonReader): AlertTipsDataResponse {
        var address: AlertTipsAddressCBO? = null
        var bubble: AlertTipsBubbleCBO? = null
        // All bits set at first; bit 0 tracks address and bit 1 tracks bubble, and a set bit means
        // use the default.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unrecognised keys are dropped along with their values.
                    reader.skipValue()
                }

                0 -> {
                    address = addressAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and -2
                }

                1 -> {
                    bubble = bubbleAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -1 & -2 & -3 = -4, the value left only when both keys were read.
        if (mask0 == -4) {
            return AlertTipsDataResponse(
                address,
                bubble,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AlertTipsDataResponse> =
                this.constructorRef ?: AlertTipsDataResponse::class.java.getDeclaredConstructor(
                    AlertTipsAddressCBO::class.java,
                    AlertTipsBubbleCBO::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                address,
                bubble,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlertTipsDataResponse?) {
        if (value_ == null) {
            // Null values must be handled by wrapping with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("bubble")
        bubbleAdapter.toJson(writer, value_.bubble)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(43).apply {
            append("GeneratedJsonAdapter(").append("AlertTipsDataResponse")
            append(')')
        }.toString()
}
