/*
 * Reads and writes CloudPanInfoBean as a flat JSON object of three Long values. Names are matched
 * through an index table and stored in locals, then passed to the constructor. A single Long
 * adapter handles every field in both directions.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloudPanInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CloudPanInfoBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "beenUsed",
        "standby"
    )

    /**
     * Shared by all three fields, not only total.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        java.lang.Long::class.java, emptySet(), "total"
    )

    /**
     * Missing keys leave their fields null, and for a repeated key the later value overwrites the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): CloudPanInfoBean {
        reader.beginObject()

        var total: Long? = null
        var beenUsed: Long? = null
        var standby: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed because an unmatched name stays unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> total = longAdapter.fromJson(reader)
                1 -> beenUsed = longAdapter.fromJson(reader)
                2 -> standby = longAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return CloudPanInfoBean(
            total = total,
            beenUsed = beenUsed,
            standby = standby,
        )
    }

    /**
     * A null bean throws rather than producing JSON null; keys are written as total, beenUsed,
     * standby.
     */
    override fun toJson(writer: JsonWriter, cloudPanInfoBean: CloudPanInfoBean?) {
        val value = cloudPanInfoBean
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("total")
        longAdapter.toJson(writer, value.total)
        writer.name("beenUsed")
        longAdapter.toJson(writer, value.beenUsed)
        writer.name("standby")
        longAdapter.toJson(writer, value.standby)

        writer.endObject()
    }

    /**
     * 21 + 16 + 1 characters make the capacity 38.
     */
    override fun toString(): String {
        return StringBuilder(38)
            .append("GeneratedJsonAdapter(")
            .append("CloudPanInfoBean")
            .append(')')
            .toString()
    }
}
