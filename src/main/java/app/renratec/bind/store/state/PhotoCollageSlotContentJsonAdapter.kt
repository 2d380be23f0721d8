/*
 * Converts PhotoCollageSlotContent to and from a JSON object with six keys, handing each value to
 * an adapter taken from Moshi at construction. Reading walks the object once, skips unknown keys
 * and clears one mask bit for each known key it sees. After the object closes, the mask chooses
 * between the primary constructor and Kotlin's default-argument constructor, which is found by
 * reflection and cached, so absent keys take their declared defaults. Writing emits all six keys
 * in a fixed order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoCollageSlotContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhotoCollageSlotContent>() {
    /**
     * The key order fixes the indices selectName returns and that the when branches in fromJson
     * match on, so both must change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("slotId", "rect", "zIndex", "ownerUid", "image", "transform")

    private val slotIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slotId")

    private val rectAdapter: JsonAdapter<PhotoCollageRectContent> =
        moshi.adapter(PhotoCollageRectContent::class.java, emptySet(), "rect")

    private val zIndexAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "zIndex")

    /**
     * Nullable, so a JSON null for ownerUid is accepted, and image works the same way; the other
     * keys reject null with a JsonDataException naming the key and the reader path.
     */
    private val ownerUidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ownerUid")

    private val imageAdapter: JsonAdapter<PhotoCollageImageContent?> =
        moshi.adapter(PhotoCollageImageContent::class.java, emptySet(), "image")

    private val transformAdapter: JsonAdapter<PhotoCollageTransformContent> =
        moshi.adapter(PhotoCollageTransformContent::class.java, emptySet(), "transform")

    @Volatile
    private var constructorRef: Constructor<PhotoCollageSlotContent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PhotoCollageSlotContent)"

    override fun fromJson(reader: JsonReader): PhotoCollageSlotContent {
        reader.beginObject()
        var slotId: String? = null
        var rect: PhotoCollageRectContent? = null
        // Starts at 0 rather than null because newInstance must unbox zIndex into a primitive int
        // even when the key is absent.
        var zIndex: Int? = 0
        var ownerUid: String? = null
        var image: PhotoCollageImageContent? = null
        var transform: PhotoCollageTransformContent? = null
        // Every bit starts set; reading key i clears bit i, and the bits still set tell the
        // default-argument constructor which parameters were not supplied.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    slotId = slotIdAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("slotId", "slotId", reader)
                    }()
                    mask = mask and 1.inv()
                }

                1 -> {
                    rect = rectAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("rect", "rect", reader)
                    }()
                    mask = mask and 2.inv()
                }

                2 -> {
                    zIndex = zIndexAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("zIndex", "zIndex", reader)
                    }()
                    mask = mask and 4.inv()
                }

                3 -> {
                    // An explicit null still clears bit 8, so null reaches the constructor rather
                    // than any default.
                    ownerUid = ownerUidAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    image = imageAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    transform = transformAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("transform", "transform", reader)
                    }()
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffffc0 has exactly the six low bits cleared. JSON lacking only image leaves bit 16
        // set, fails this test and takes the reflective path.
        if (mask == 0xffffffc0.toInt()) {
            return PhotoCollageSlotContent(
                slotId = slotId!!,
                rect = rect!!,
                zIndex = zIndex!!,
                ownerUid = ownerUid,
                image = image,
                transform = transform!!,
            )
        } else {
            // If threads race here, the worst case is that they repeat this lookup, and each finds
            // the same constructor.
            val localConstructor = constructorRef ?: PhotoCollageSlotContent::class.java.getDeclaredConstructor(
                String::class.java,
                PhotoCollageRectContent::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                PhotoCollageImageContent::class.java,
                PhotoCollageTransformContent::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // The mask fills the extra int parameter and null fills the marker parameter of the
            // synthetic constructor.
            return localConstructor.newInstance(
                slotId,
                rect,
                zIndex,
                ownerUid,
                image,
                transform,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PhotoCollageSlotContent?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("slotId")
        slotIdAdapter.toJson(writer, value_.slotId)
        writer.name("rect")
        rectAdapter.toJson(writer, value_.rect)
        writer.name("zIndex")
        zIndexAdapter.toJson(writer, value_.zIndex)
        writer.name("ownerUid")
        // Null ownerUid or image values are still passed to their adapters; whether the key then
        // appears depends on the writer's serializeNulls setting.
        ownerUidAdapter.toJson(writer, value_.ownerUid)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("transform")
        transformAdapter.toJson(writer, value_.transform)
        writer.endObject()
    }
}
