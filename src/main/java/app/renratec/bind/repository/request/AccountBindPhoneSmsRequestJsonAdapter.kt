/*
 * Maps AccountBindPhoneSmsRequest to and from a JSON object with the string fields phone, code and
 * zone. phone and code are required and may not be null. zone is optional, and its presence is
 * tracked in mask0 so the declared default can be used when it is absent. Unknown names are
 * skipped, and toJson writes all three names in order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AccountBindPhoneSmsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountBindPhoneSmsRequest>() {
    private val options: Options =
        Options.of(
            "phone",
            "code",
            "zone",
        )

    /**
     * A non-null String adapter shared by all three fields; a JSON null comes back as null, and
     * each branch turns it into an exception.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    @Volatile
    private var cachedConstructor: Constructor<AccountBindPhoneSmsRequest>? = null

    override fun fromJson(reader: JsonReader): AccountBindPhoneSmsRequest {
        var phone: String? = null
        var code: String? = null
        var zone: String? = null
        // Only zone has a default, so only bit 4 is tracked; phone and code need no mask bits
        // because their absence is an error.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for phone fails at once with unexpectedNull, which names
                    // both the property and the JSON name, instead of waiting for the end of the
                    // object.
                    phone =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "phone",
                                "phone",
                                reader,
                            )
                }
                1 -> {
                    code =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "code",
                                "code",
                                reader,
                            )
                }
                2 -> {
                    zone =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "zone",
                                "zone",
                                reader,
                            )
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 4 cleared is -5, meaning zone was present. A null zone already threw above,
        // so the cast to String cannot fail here. A missing phone or code throws missingProperty,
        // but only after the whole object has been consumed.
        if (mask0 == -5) {
            @Suppress("UNCHECKED_CAST")
            return AccountBindPhoneSmsRequest(
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader),
                zone = zone as String,
            )
        } else {
            // When zone is absent, mask0 is still -1 and zone is passed as null, so the synthetic
            // constructor substitutes "86". phone is checked before code, so a body missing both
            // reports phone.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = cachedConstructor
                ?: AccountBindPhoneSmsRequest::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { cachedConstructor = it }
            return localConstructor.newInstance(
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                code ?: throw Util.missingProperty("code", "code", reader),
                zone,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AccountBindPhoneSmsRequest?,
    ) {
        // Null input throws; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)

        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("zone")
        stringAdapter.toJson(writer, value.zone)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(48) {
            // 21 + 26 + 1 = 48 characters.
            append("GeneratedJsonAdapter(").append("AccountBindPhoneSmsRequest").append(')')
        }
}
