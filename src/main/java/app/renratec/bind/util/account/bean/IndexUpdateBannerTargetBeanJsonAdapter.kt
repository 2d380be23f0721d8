/*
 * Maps IndexUpdateBannerTargetBean to and from a JSON object with three string keys, actionType,
 * actionData and actionParams, using Moshi. A single shared string adapter serves every field
 * because the fields all have the same type. fromJson clears one mask bit for each key it reads.
 * It builds the bean directly when all three keys were present, and otherwise uses a reflectively
 * found default-arguments constructor kept in constructorRef. toJson writes all three keys in a
 * fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndexUpdateBannerTargetBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndexUpdateBannerTargetBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("actionType", "actionData",
        "actionParams")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "actionType")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateBannerTargetBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "IndexUpdateBannerTargetBean" +
            ')'

    override fun fromJson(reader: JsonReader): IndexUpdateBannerTargetBean {
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        // Bits 0, 1 and 2 stand for actionType, actionData and actionParams; any bit still set
        // after the loop means that key never appeared and its null default applies.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionType = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    actionData = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    actionParams = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -8, with the three low bits cleared. For
        // {"actionType":"x","actionParams":"p"} the mask ends as 0xFFFFFFFA, which is -6, so the
        // else branch runs and actionData defaults to null.
        if (mask == 0xFFFFFFF8.toInt()) {
            return IndexUpdateBannerTargetBean(
                actionType = actionType,
                actionData = actionData,
                actionParams = actionParams
            )
        } else {
            val localConstructor: Constructor<IndexUpdateBannerTargetBean> = constructorRef ?:
            IndexUpdateBannerTargetBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                actionType,
                actionData,
                actionParams,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IndexUpdateBannerTargetBean?) {
        // A null bean is rejected here, so callers that may pass null need the adapter's
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
            ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("actionData")
        stringAdapter.toJson(writer, value.actionData)
        writer.name("actionParams")
        stringAdapter.toJson(writer, value.actionParams)
        writer.endObject()
    }
}
