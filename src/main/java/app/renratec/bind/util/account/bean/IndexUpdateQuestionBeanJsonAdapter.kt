/*
 * Converts IndexUpdateQuestionBean to and from a JSON object with actionType, actionData and
 * actionParams, using a single String adapter for all three values. fromJson clears one bit in
 * mask per key it reads and skips unknown keys. The final mask decides between the primary
 * constructor and a reflected default-filling constructor cached in constructorRef. toJson always
 * writes the three keys in the same order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class IndexUpdateQuestionBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndexUpdateQuestionBean>() {
    /**
     * A name's index here is what selectName returns, and it must match ACTION_TYPE, ACTION_DATA
     * and ACTION_PARAMS.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("actionType", "actionData", "actionParams")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateQuestionBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdateQuestionBean {
        reader.beginObject()
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        // Bits 0 to 2 track the three properties; a key given as JSON null still clears its bit.
        var mask = ALL_PRESENT

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                ACTION_TYPE -> {
                    actionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                ACTION_DATA -> {
                    actionData = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                ACTION_PARAMS -> {
                    actionParams = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one fills in defaults for the set bits.
        return if (mask == 0xfffffff8.toInt()) {
            // 0xfffffff8 means bits 0 to 2 are all cleared, so every key appeared.
            IndexUpdateQuestionBean(
                actionType = actionType,
                actionData = actionData,
                actionParams = actionParams,
            )
        } else {
            // Example: with only actionType present, mask is 0xFFFFFFFE, and the two set bits make
            // the constructor default actionData and actionParams to null. The three String types,
            // the Int mask and the marker must match the bean's constructor, or the lookup throws
            // NoSuchMethodException.
            val localConstructor =
                constructorRef ?: IndexUpdateQuestionBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    @Suppress("LeakingThis")
                    constructorRef = it
                }

            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                actionType,
                actionData,
                actionParams,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IndexUpdateQuestionBean?,
    ) {
        // A null bean is rejected; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        nullableStringAdapter.toJson(writer, value.actionType)
        writer.name("actionData")
        nullableStringAdapter.toJson(writer, value.actionData)
        writer.name("actionParams")
        nullableStringAdapter.toJson(writer, value.actionParams)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IndexUpdateQuestionBean)"

    private companion object {
        private const val ALL_PRESENT = 0xFFFFFFFF.toInt()
        private const val ACTION_TYPE = 0
        private const val ACTION_DATA = 1
        private const val ACTION_PARAMS = 2
    }
}
