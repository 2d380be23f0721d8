/*
 * Converts PhotoCollageContent to and from a JSON object with six keys. fromJson reads keys in any
 * order, skips unknown ones, and rejects an explicit null for the four non-null fields. It clears
 * one mask bit per key it reads. With all six keys present it calls the primary constructor.
 * Otherwise it looks up and caches Kotlin's defaults constructor and calls it with mask, so
 * missing values take their declared defaults. toJson writes all six keys in options order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoCollageContentJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoCollageContent>() {
    /**
     * Index order here must match the when branches and mask bits: index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sourceMsgId",
        "originSourceMsgId",
        "layoutType",
        "canvasWidth",
        "canvasHeight",
        "slots"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sourceMsgId"
    )

    /**
     * Shared by layoutType, canvasWidth and canvasHeight; each result is still checked for null
     * after reading.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "layoutType"
    )

    /**
     * Built from the parameterized List<PhotoCollageSlotContent> type, so Moshi handles each
     * element with that element type's adapter.
     */
    private val listAdapter: JsonAdapter<List<PhotoCollageSlotContent>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PhotoCollageSlotContent::class.java
        ),
        emptySet(),
        "slots"
    )

    @Volatile
    private var constructorRef: Constructor<PhotoCollageContent>? = null

    override fun fromJson(reader: JsonReader): PhotoCollageContent? {
        reader.beginObject()
        var sourceMsgId: String? = null
        var originSourceMsgId: String? = null
        // 0 is only a placeholder: when the key is absent its mask bit stays set, and the defaults
        // constructor uses 1, 1080 or 2160 instead.
        var layoutType: Int? = 0
        var canvasWidth: Int? = 0
        var canvasHeight: Int? = 0
        var slots: List<PhotoCollageSlotContent>? = null
        // A bit still set means the field was absent and takes its default value.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sourceMsgId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    originSourceMsgId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    layoutType = intAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null field fails through Util.unexpectedNull
                    // instead of falling back to the default; only an absent key gets the default.
                    if (layoutType == null) {
                        throw Util.unexpectedNull(
                            "layoutType",
                            "layoutType",
                            reader
                        )
                    }
                    mask = mask and 4.inv()
                }
                3 -> {
                    canvasWidth = intAdapter.fromJson(reader)
                    if (canvasWidth == null) {
                        throw Util.unexpectedNull(
                            "canvasWidth",
                            "canvasWidth",
                            reader
                        )
                    }
                    mask = mask and 8.inv()
                }
                4 -> {
                    canvasHeight = intAdapter.fromJson(reader)
                    if (canvasHeight == null) {
                        throw Util.unexpectedNull(
                            "canvasHeight",
                            "canvasHeight",
                            reader
                        )
                    }
                    mask = mask and 16.inv()
                }
                5 -> {
                    slots = listAdapter.fromJson(reader)
                    if (slots == null) {
                        throw Util.unexpectedNull(
                            "slots",
                            "slots",
                            reader
                        )
                    }
                    mask = mask and 32.inv()
                }
            }
        }

        reader.endObject()
        // -64 is -1 with the six low bits cleared, so every key was read and passed its null
        // check; the !! and the cast therefore cannot fail.
        if (mask == -64) {
            return PhotoCollageContent(
                sourceMsgId,
                originSourceMsgId,
                layoutType!!,
                canvasWidth!!,
                canvasHeight!!,
                slots as List<PhotoCollageSlotContent>
            )
        }

        // Example: {"slots":[]} leaves mask = -1 & ~32 = -33, so this path runs and yields layout
        // 1 on a 1080 by 2160 canvas with null ids. Int::class.java and
        // Int::class.javaPrimitiveType both name primitive int, matching the three Int fields and
        // the mask parameter.
        val constructor = constructorRef
            ?: PhotoCollageContent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Absent fields are passed as their placeholders (0 or null); the set bits in mask make
        // the constructor replace them with defaults, and the final null fills the marker.
        return constructor.newInstance(
            sourceMsgId,
            originSourceMsgId,
            layoutType,
            canvasWidth,
            canvasHeight,
            slots,
            mask,
            null
        )
    }

    /**
     * Null objects are refused; callers that need null output must wrap this adapter in
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, content: PhotoCollageContent?) {
        if (content == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All six keys are written in options order with the adapters used for reading.
        writer.beginObject()
        writer.name("sourceMsgId")
        stringAdapter.toJson(writer, content.sourceMsgId)
        writer.name("originSourceMsgId")
        stringAdapter.toJson(writer, content.originSourceMsgId)
        writer.name("layoutType")
        intAdapter.toJson(writer, content.layoutType)
        writer.name("canvasWidth")
        intAdapter.toJson(writer, content.canvasWidth)
        writer.name("canvasHeight")
        intAdapter.toJson(writer, content.canvasHeight)
        writer.name("slots")
        listAdapter.toJson(writer, content.slots)
        writer.endObject()
    }

    /**
     * 41 matches the length of the built text.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("PhotoCollageContent").append(')')
        }
}
