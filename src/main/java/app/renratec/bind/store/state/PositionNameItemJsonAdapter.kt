/*
 * Reads and writes PositionNameItem as a JSON object with body, head, title and icon keys through
 * one shared String adapter. Each key read clears its bit in a mask, a JSON null is rejected and
 * unknown keys are skipped. When all four keys are present, the primary constructor is called.
 * Otherwise the default-argument constructor, found by reflection and cached in constructorRef,
 * receives the mask so that missing fields take their declared defaults.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PositionNameItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("body", "head", "title", "icon")

    private val nonNullStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "body")

    @Volatile
    private var constructorRef: Constructor<PositionNameItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PositionNameItem)"

    override fun fromJson(reader: JsonReader): PositionNameItem {
        // Absent keys pass these null placeholders on; the default-argument constructor replaces
        // them because their mask bits remain set.
        var body: String? = null
        var head: String? = null
        var title: String? = null
        var icon: String? = null
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    body = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("body", "body", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    head = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("head", "head", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    title = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    icon = nonNullStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("icon", "icon", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // -16 is 0xfffffff0, with all four low bits cleared. JSON lacking only head ends with mask
        // -14, so the reflective path runs and head gets its default.
        return if (mask == -16) {
            PositionNameItem(
                body = body!!,
                head = head!!,
                title = title!!,
                icon = icon!!
            )
        } else {
            val localConstructor = constructorRef ?: PositionNameItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The trailing null fills the marker parameter that distinguishes the synthetic
            // constructor's signature.
            localConstructor.newInstance(body, head, title, icon, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PositionNameItem?) {
        // Null input throws here, so callers that need null support must wrap the adapter with
        // nullSafe().
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("body")
        nonNullStringAdapter.toJson(writer, value_.body)
        writer.name("head")
        nonNullStringAdapter.toJson(writer, value_.head)
        writer.name("title")
        nonNullStringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        nonNullStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
