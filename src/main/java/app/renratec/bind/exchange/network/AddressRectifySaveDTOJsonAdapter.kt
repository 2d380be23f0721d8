package app.renratec.bind.exchange.network

import app.renratec.bind.singleton.operation.dialog.RectifyBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.o
import com.squareup.moshi.internal.Util.w

internal class AddressRectifySaveDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressRectifySaveDTO>() {
    /**
     * Index order here must match the branches in fromJson; rectify is index 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("originalLongitude", "originalLatitude", "originalName", "originalAddress", "rectify")

    /**
     * This one adapter handles all four original string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.f(
            String::class.java,
            emptySet(), "originalLongitude"
        )

    private val rectifyBeanAdapter: JsonAdapter<RectifyBean> =
        moshi.f(RectifyBean::class.java,
                emptySet(), "rectify")

    override fun fromJson(reader: JsonReader): AddressRectifySaveDTO {
        reader.b()
        var originalLongitude: String? = null
        var originalLatitude: String? = null
        var originalName: String? = null
        var originalAddress: String? = null
        var rectify: RectifyBean? = null
        while (reader.f()) {
            when (reader.B(options)) {
                // A JSON null for any field throws rather than leaving a field null.
                0 -> originalLongitude = stringAdapter.fromJson(reader) ?: throw w("originalLongitude", "originalLongitude", reader)
                1 -> originalLatitude = stringAdapter.fromJson(reader) ?: throw w("originalLatitude", "originalLatitude", reader)
                2 -> originalName = stringAdapter.fromJson(reader) ?: throw w("originalName", "originalName", reader)
                3 -> originalAddress = stringAdapter.fromJson(reader) ?: throw w("originalAddress", "originalAddress", reader)
                4 -> rectify = rectifyBeanAdapter.fromJson(reader) ?: throw w("rectify", "rectify", reader)
                -1 -> {
                    // Keys not listed in options set no field.
                    reader.Y()
                    reader.b0()
                }
            }
        }
        reader.d()
        // Any absent key throws here, after the object has been fully read.
        return AddressRectifySaveDTO(originalLongitude = originalLongitude ?: throw o(
            "originalLongitude", "originalLongitude", reader), originalLatitude = originalLatitude ?: throw o(
            "originalLatitude", "originalLatitude", reader), originalName = originalName ?: throw o("originalName", "originalName", reader), originalAddress = originalAddress ?: throw o("originalAddress", "originalAddress", reader), rectify = rectify ?: throw o("rectify", "rectify", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_ : AddressRectifySaveDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.c()
        writer.k("originalLongitude")
        stringAdapter.toJson(writer, value_.originalLongitude)
        writer.k("originalLatitude")
        stringAdapter.toJson(writer, value_.originalLatitude)
        writer.k("originalName")
        stringAdapter.toJson(writer, value_.originalName)
        writer.k("originalAddress")
        stringAdapter.toJson(writer, value_.originalAddress)
        writer.k("rectify")
        // A null rectify cannot reach here because the property type is non-null.
        rectifyBeanAdapter.toJson(writer, value_.rectify)
        writer.g()
    }

    /**
     * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name, 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AddressRectifySaveDTO").append(')')
        }
}
