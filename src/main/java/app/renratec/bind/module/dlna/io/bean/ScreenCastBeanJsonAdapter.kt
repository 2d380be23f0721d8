/*
 * Converts ScreenCastBean to and from JSON with Moshi, keeping the key names set by the @Json
 * annotations. fromJson walks the object one key at a time, puts each known value into a nullable
 * local, and builds the bean only after endObject. toJson writes all seven keys in a fixed order
 * through the same shared string and boolean adapters.
 */
package app.renratec.bind.module.dlna.io.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ScreenCastBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ScreenCastBean>() {
    /**
     * The order of these keys sets the indexes that selectName returns, so the when branches in
     * fromJson must keep the same numbering.
     */
    private val options = JsonReader.Options.of(
        "id", "iconUrl", "name", "isHot", "action", "tagUrl", "urlSchema"
    )
    /**
     * The "id" and "isHot" arguments only name the property for Moshi's adapter lookup; the one
     * adapter of each type is reused for every field of that type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isHot"
    )

    /**
     * Any required key that is absent throws missingProperty after the object ends, and an
     * explicit JSON null throws unexpectedNull at once. If a key appears twice, the later value
     * wins because each branch just overwrites its local.
     */
    override fun fromJson(reader: JsonReader): ScreenCastBean {
        var id: String? = null
        var url: String? = null
        var appName: String? = null
        var isHot: Boolean? = null
        var action: String? = null
        var tagUrl: String? = null
        var urlSchema: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                //未知的name，跳过该name及其对应的value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each error gets both the Kotlin property name and the JSON key, so "url" and
                // "iconUrl" differ here and in branch 2.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "url", "iconUrl", reader
                    )
                2 -> appName =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appName", "name", reader
                    )
                3 -> isHot = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isHot", "isHot", reader
                    )
                4 -> action = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "action", "action", reader
                    )
                5 -> tagUrl =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tagUrl", "tagUrl", reader
                    )
                6 -> urlSchema = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "urlSchema", "urlSchema", reader
                    )
            }
        }
        reader.endObject()
        // Missing keys are checked only here, so the error names the first absent field in
        // constructor order, not in input order.
        return ScreenCastBean(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            url = url ?: throw Util.missingProperty("url", "iconUrl", reader),
            appName = appName ?: throw Util.missingProperty("appName", "name", reader),
            isHot = isHot ?: throw Util.missingProperty("isHot", "isHot", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader),
            tagUrl = tagUrl ?: throw Util.missingProperty("tagUrl", "tagUrl", reader),
            urlSchema = urlSchema ?: throw Util.missingProperty("urlSchema", "urlSchema", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ScreenCastBean?
    ) {
        // Rejects a null bean with a message that points to nullSafe(), because this adapter
        // writes only non-null values.
        val value_ = Objects.requireNonNull<ScreenCastBean>(
            value, "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        // Key names here must match the options list, or output written by this adapter could not
        // be read back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value_.url)
        writer.name("name")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("isHot")
        booleanAdapter.toJson(writer, value_.isHot)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("tagUrl")
        stringAdapter.toJson(writer, value_.tagUrl)
        writer.name("urlSchema")
        stringAdapter.toJson(writer, value_.urlSchema)
        writer.endObject()
    }

    /**
     * Used only as a readable label, for example when the adapter is logged.
     */
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ScreenCastBean").append(')')
        }
    }
}
