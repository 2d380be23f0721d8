/*
 * Converts SelfAvatarMarkerContent to and from a JSON object with five keys, delegating the two
 * nested beans to adapters Moshi supplies for their types. fromJson clears one mask bit per key
 * seen. It then uses the primary constructor when all five keys appeared, or else the cached
 * default-argument constructor, so absent keys take their defaults. toJson writes the five keys in
 * options order.
 */
package app.renratec.bind.service

import app.renratec.bind.response.BubbleVisibleConfigBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelfAvatarMarkerContentJsonAdapter(moshi: Moshi) : JsonAdapter<SelfAvatarMarkerContent>() {

    /**
     * selectName returns a position in this list, which is the case number in fromJson; case n
     * clears bit n of mask.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "avatarUrl", "bubbleConfig", "bubbleInfo", "showDistance")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val bubbleConfigAdapter: JsonAdapter<BubbleVisibleConfigBean> =
        moshi.adapter(BubbleVisibleConfigBean::class.java, emptySet(), "bubbleConfig")
    private val bubbleInfoAdapter: JsonAdapter<IndexUpdateBubbleBean> =
        moshi.adapter(IndexUpdateBubbleBean::class.java, emptySet(), "bubbleInfo")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "showDistance")

    /**
     * Filled on the first fallback construction and reused; volatile publishes it across threads.
     */
    @Volatile
    private var constructorCache: Constructor<SelfAvatarMarkerContent>? = null

    /**
     * An explicit JSON null for any key throws through Util.unexpectedNull rather than falling
     * back to a default.
     */
    override fun fromJson(reader: JsonReader): SelfAvatarMarkerContent {
        reader.beginObject()
        var mask = 0xFFFFFFFF.toInt()
        var name: String? = null
        var avatarUrl: String? = null
        var bubbleConfig: BubbleVisibleConfigBean? = null
        var bubbleInfo: IndexUpdateBubbleBean? = null
        // Starts as false, not null, so newInstance can unbox it into the primitive boolean
        // parameter when the key is absent.
        var showDistance: Boolean? = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    // 清除掩码中对应的位
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl", "avatarUrl", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    bubbleConfig = bubbleConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bubbleConfig", "bubbleConfig", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    bubbleInfo = bubbleInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bubbleInfo", "bubbleInfo", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    showDistance = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showDistance", "showDistance", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 means the low five bits are clear, so every key appeared and each cast holds.
        return if (mask == 0xFFFFFFE0.toInt()) {
            SelfAvatarMarkerContent(
                name = name as String,
                avatarUrl = avatarUrl as String,
                bubbleConfig = bubbleConfig as BubbleVisibleConfigBean,
                bubbleInfo = bubbleInfo as IndexUpdateBubbleBean,
                showDistance = showDistance!!
            )
        } else {
            // 有字段缺失时通过带默认值的合成构造函数创建
            val currentConstructor = constructorCache ?: SelfAvatarMarkerContent::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, BubbleVisibleConfigBean::class.java,
                IndexUpdateBubbleBean::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
            // Example: with only name and showDistance present, bits 0 and 4 are cleared, giving
            // mask 0xFFFFFFEE. Bits 1 to 3 stay set, so avatarUrl and both beans take their
            // declared defaults, and the trailing null fills the marker slot.
            currentConstructor.newInstance(name, avatarUrl, bubbleConfig, bubbleInfo, showDistance, mask, null)
        }
    }

    /**
     * Rejects a null content instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, content: SelfAvatarMarkerContent?) {
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, content.name)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, content.avatarUrl)
        writer.name("bubbleConfig")
        bubbleConfigAdapter.toJson(writer, content.bubbleConfig)
        writer.name("bubbleInfo")
        bubbleInfoAdapter.toJson(writer, content.bubbleInfo)
        writer.name("showDistance")
        // Written even when false, so each call emits all five keys.
        booleanAdapter.toJson(writer, content.showDistance)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SelfAvatarMarkerContent)"
}
