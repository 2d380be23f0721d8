/*
 * Converts IndexUpdateMyAccountBean to and from a JSON object with the keys msgCount and about,
 * handing each value to an adapter taken from the Moshi instance. fromJson walks the object once.
 * It stores each known value and clears that field's bit in mask, and skips unknown keys. The mask
 * then picks either the primary constructor or a reflected constructor that fills in defaults,
 * which is cached in constructorRef. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class IndexUpdateMyAccountBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndexUpdateMyAccountBean>() {
    /**
     * Each name's position here is the index selectName returns, and it is matched against
     * MSG_COUNT and ABOUT, so reorder both together or values land in the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("msgCount", "about")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "msgCount")

    private val nullableIndexUpdateAboutBeanAdapter: JsonAdapter<IndexUpdateAboutBean?> =
        moshi.adapter(IndexUpdateAboutBean::class.java, emptySet(), "about")

    /**
     * Set on the first object that lacks a key, then reused; concurrent first calls may each look
     * it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<IndexUpdateMyAccountBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdateMyAccountBean {
        reader.beginObject()
        var msgCount: Int? = null
        var about: IndexUpdateAboutBean? = null
        var mask = ALL_PRESENT
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                MSG_COUNT -> {
                    msgCount = nullableIntAdapter.fromJson(reader)
                    // A JSON null still counts as present, so its bit is cleared as well.
                    mask = mask and (1 shl 0).inv()
                }

                ABOUT -> {
                    about = nullableIndexUpdateAboutBeanAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one fills in defaults for the set bits.
        return if (mask == 0xfffffffc.toInt()) {
            IndexUpdateMyAccountBean(
                msgCount = msgCount,
                about = about,
            )
        } else {
            // Example: with only about present, mask is 0xFFFFFFFD; bit 0 stays set, so msgCount
            // takes its declared default, null.
            val localConstructor = constructorRef ?: IndexUpdateMyAccountBean::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                IndexUpdateAboutBean::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                constructorRef = it
            }

            // The final null fills the marker parameter that the default-filling constructor
            // requires.
            localConstructor.newInstance(
                msgCount,
                about,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IndexUpdateMyAccountBean?,
    ) {
        // A null bean is rejected here; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgCount")
        nullableIntAdapter.toJson(writer, value.msgCount)
        writer.name("about")
        nullableIndexUpdateAboutBeanAdapter.toJson(writer, value.about)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(IndexUpdateMyAccountBean)"

    companion object {
        private val ALL_PRESENT = 0xFFFFFFFF.toInt()
        private val MSG_COUNT = 0
        private val ABOUT = 1
    }
}
