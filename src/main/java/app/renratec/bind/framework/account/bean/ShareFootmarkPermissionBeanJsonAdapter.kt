/*
 * Converts ShareFootmarkPermissionBean to and from a JSON object with Moshi, mapping permit to
 * mineGranted and otherSidePermit to loverGranted. Both fields are nullable, so a missing key and
 * an explicit null both produce null, and nothing is thrown for either.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShareFootmarkPermissionBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareFootmarkPermissionBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("permit", "otherSidePermit")

    /**
     * Uses the boxed Boolean type so the adapter can return null; both fields share it.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mineGranted")

    override fun fromJson(reader: JsonReader): ShareFootmarkPermissionBean {
        var mineGranted: Boolean? = null
        var loverGranted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, unlike required fields, because the constructor accepts
                // null.
                0 -> mineGranted = booleanAdapter.fromJson(reader)
                1 -> loverGranted = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShareFootmarkPermissionBean(
            mineGranted = mineGranted,
            loverGranted = loverGranted
        )
    }

    override fun toJson(writer: JsonWriter, value: ShareFootmarkPermissionBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("permit")
        // A null field goes through the same adapter; whether the key is then written depends on
        // the writer's serializeNulls setting.
        booleanAdapter.toJson(writer, value.mineGranted)
        writer.name("otherSidePermit")
        booleanAdapter.toJson(writer, value.loverGranted)
        writer.endObject()
    }

    /**
     * 49 is the exact result length: 21 for "GeneratedJsonAdapter(", 27 for the class name and 1
     * for ")".
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("ShareFootmarkPermissionBean").append(')')
        }
}
