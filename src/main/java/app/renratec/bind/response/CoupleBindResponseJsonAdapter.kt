/*
 * Reads and writes CoupleBindResponse for Moshi so that an absent key takes the Kotlin default.
 * fromJson records in a bit mask whether the field was seen. If the key was present, it calls the
 * normal constructor. Otherwise it finds the defaults constructor by reflection, caches it in
 * constructorRef and passes the mask so the default is used.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleBindResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleBindResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("needCoupleAgree")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "needCoupleAgree")

    /**
     * Volatile, so a constructor stored by one thread is seen by others; two threads may still
     * both look it up before either stores it.
     */
    @Volatile
    private var constructorRef: Constructor<CoupleBindResponse>? = null

    override fun toString(): String =
        StringBuilder(40).run {
            append("GeneratedJsonAdapter(")
            append("CoupleBindResponse")
            append(')')
            toString()
        }

    override fun fromJson(reader: JsonReader): CoupleBindResponse {
        var needCoupleAgree: Boolean? = false
        // All bits set means every field still needs its default; bit 0 is cleared once
        // needCoupleAgree is read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        // An explicit JSON null is an error rather than falling back to the
                        // default.
                        throw Util.unexpectedNull("needCoupleAgree", "needCoupleAgree", reader)
                    }
                    needCoupleAgree = parsed
                    mask0 = mask0 and 0x00000001.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 is -1 with bit 0 cleared. For {"needCoupleAgree":true} the mask is -2 and the plain
        // constructor runs; for {} it stays -1 and the reflective path yields false.
        if (mask0 == -2) {
            return CoupleBindResponse(
                needCoupleAgree = needCoupleAgree!!,
            )
        }
        val localConstructor =
            constructorRef
                ?: run {
                    val newCtor =
                        CoupleBindResponse::class.java.getDeclaredConstructor(
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        )
                    constructorRef = newCtor
                    newCtor
                }
        return localConstructor.newInstance(
            needCoupleAgree,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: CoupleBindResponse?,
    ) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("needCoupleAgree")
        booleanAdapter.toJson(writer, response.needCoupleAgree)
        writer.endObject()
    }
}
