/*
 * Reads and writes HomeBadgeTipIBO as a JSON object with "text", "textColor" and
 * "backgroundColor", of which only text is required. The constructor is called directly once the
 * object ends, with absent colors left null, so no mask or defaults constructor is involved.
 */
package app.renratec.bind.business.ibo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class HomeBadgeTipIBOJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBadgeTipIBO>() {
    /**
     * Indices 0 to 2 follow this order and match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "textColor", "backgroundColor")
    private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "text")
    /**
     * This adapter serves both color properties, which are nullable strings, so JSON null is
     * accepted for either.
     */
    private val textColorAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "textColor")

    /**
     * Yields "GeneratedJsonAdapter(HomeBadgeTipIBO)", which is 21 + 15 + 1 = 37 characters long.
     */
    override fun toString(): String = "GeneratedJsonAdapter(".length.let { capacity -> StringBuilder(capacity + "HomeBadgeTipIBO".length + 1).append("GeneratedJsonAdapter(").append("HomeBadgeTipIBO").append(')').toString() }

    override fun fromJson(reader: JsonReader): HomeBadgeTipIBO {
        var text: String? = null
        var textColor: String? = null
        var backgroundColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val string = this.textAdapter.fromJson(reader)
                    if (string == null) {
                        // An explicit null for text fails at once, while an absent text fails only
                        // after the object is closed.
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                    text = string
                }
                1 -> {
                    textColor = this.textColorAdapter.fromJson(reader)
                }
                2 -> {
                    // A repeated name simply overwrites the earlier value, here and in the other
                    // branches.
                    backgroundColor = this.textColorAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The missing-text error is raised after endObject, so the whole object has already been
        // consumed.
        return HomeBadgeTipIBO(text ?: throw Util.missingProperty("text", "text", reader), textColor, backgroundColor)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: HomeBadgeTipIBO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        this.textAdapter.toJson(writer, value.text)
        writer.name("textColor")
        this.textColorAdapter.toJson(writer, value.textColor)
        writer.name("backgroundColor")
        // The same nullable adapter writes both colors, so a null color follows the writer's null
        // handling.
        this.textColorAdapter.toJson(writer, value.backgroundColor)
        writer.endObject()
    }
}
