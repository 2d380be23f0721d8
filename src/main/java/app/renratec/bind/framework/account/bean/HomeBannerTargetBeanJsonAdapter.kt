/*
 * Maps HomeBannerTargetBean to and from a JSON object with string keys "actionType" and
 * "actionData", and one String adapter handles both. Reading clears a bit in mask0 for each key
 * found. With both keys present it calls the constructor directly; otherwise it passes the mask to
 * Kotlin's defaults constructor, so missing keys become empty strings. A JSON null for either key
 * is rejected rather than defaulted.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeBannerTargetBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeBannerTargetBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "actionData")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "actionType")

    @Volatile
    private var constructorRef: Constructor<HomeBannerTargetBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"HomeBannerTargetBean"})"

    override fun fromJson(reader: JsonReader): HomeBannerTargetBean {
        var actionType: String? = null
        var actionData: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    actionType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("actionType", "actionType", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    actionData = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("actionData", "actionData", reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue drop both the key and its whole value, however
                    // nested, so extra fields never fail the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys appeared.
        // For example, only "actionType" leaves -2 and goes to the else branch, where actionData
        // becomes "".
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return HomeBannerTargetBean(
                actionType = actionType as String,
                actionData = actionData as String
            )
        } else {
            // Looked up by reflection once and cached in constructorRef. Its parameters are the
            // two strings, the int mask and the marker type.
            val localConstructor: Constructor<HomeBannerTargetBean> =
                this.constructorRef ?:
                        HomeBannerTargetBean::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                actionType,
                actionData,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeBannerTargetBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("actionData")
        stringAdapter.toJson(writer, value.actionData)
        writer.endObject()
    }
}
