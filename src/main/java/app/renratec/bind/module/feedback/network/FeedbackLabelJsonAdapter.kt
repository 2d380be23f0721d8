/*
 * Reads and writes FeedbackLabel as a JSON object holding a "label" array of FeedbackBean. A bit
 * mask records whether "label" was read. If it was, the primary constructor is called. If not,
 * Kotlin's default-arguments constructor is looked up by reflection, cached, and left to supply
 * the empty list.
 */
package app.renratec.bind.module.feedback.network

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class FeedbackLabelJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackLabel>() {
    private val options = JsonReader.Options.of("label")
    private val labelAdapter = moshi.adapter<List<FeedbackBean>?>(
        Types.newParameterizedType(List::class.java, FeedbackBean::class.java), emptySet(),
        "label"
    )

    @Volatile
    private var constructorRef: Constructor<FeedbackLabel>? = null

    @Suppress("NewApi")
    override fun fromJson(reader: JsonReader): FeedbackLabel {
        var iterString: List<FeedbackBean>? = null
        // All bits set means every defaulted parameter still needs its default; bit 0 stands for
        // label.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for label is rejected with the error from
                    // Util.unexpectedNull instead of being stored.
                    iterString = labelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label", "label", reader
                    )
                    mask = mask and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, so this holds only when label was read, and
        // iterString is then non-null.
        if (mask == 0xfffffffe.toInt()) {
            return FeedbackLabel(iterString as List<FeedbackBean>)
        } else {
            val localConstructor = constructorRef ?: FeedbackLabel::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Bit 0 still set tells the synthetic constructor to ignore the null list and use
            // listOf(); the trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(iterString, mask, null)
        }

    }

    override fun toJson(
        writer: JsonWriter, feedbackLabel: FeedbackLabel?,
    ) {
        if (feedbackLabel == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        labelAdapter.toJson(writer, feedbackLabel.label)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FeedbackLabel").append(')')
    }

}
