/*
 * Moshi adapter for SummaryDataLocationItemIntent, whose only JSON key is "data", holding the
 * nested arrival record. Reading and writing that record is delegated to the
 * DailyReportDialogModelArrive adapter obtained from the Moshi instance. The key is required and
 * must not be null. Other keys are skipped.
 */
package app.renratec.bind.intent

import app.renratec.bind.response.DailyReportDialogModelArrive
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SummaryDataLocationItemIntentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SummaryDataLocationItemIntent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The nested adapter is resolved once, when this adapter is built, and reused for every call.
     */
    private val dataAdapter: JsonAdapter<DailyReportDialogModelArrive> =
            moshi.adapter(DailyReportDialogModelArrive::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(SummaryDataLocationItemIntent)"

    override fun fromJson(reader: JsonReader): SummaryDataLocationItemIntent {
        var data_: DailyReportDialogModelArrive? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for "data" throws immediately, with data_ as the
                    // property name and "data" as the JSON name.
                    data_ = dataAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This is reached only when the object had no "data" key at all.
        if (data_ == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return SummaryDataLocationItemIntent(data_)
    }

    override fun toJson(writer: JsonWriter, value_: SummaryDataLocationItemIntent?) {
        // A null value is rejected, so nullable values need nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
