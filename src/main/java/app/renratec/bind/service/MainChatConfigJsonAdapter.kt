/*
 * Converts MainChatConfig to and from a JSON object with eight keys. fromJson accepts keys in any
 * order and clears one bit of mask per key seen. If all eight appeared it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor, so absent keys take the
 * data class defaults. That constructor is looked up by reflection once and kept in
 * constructorCache. toJson writes every property in options order through the same three delegate
 * adapters.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MainChatConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MainChatConfig>() {

    /**
     * Order must match the numbered cases in fromJson: case n reads key n and clears bit n of
     * mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mainBg", "textColor", "bubbleColor", "index", "title",
        "bgUrl", "loverBubbleColor", "backupBgUrl"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mainBg")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "index")

    /**
     * Kept apart from stringAdapter because backupBgUrl is the only property that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backupBgUrl")

    /**
     * Set on the first fallback construction; volatile publishes it across threads, and a race
     * only repeats the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<MainChatConfig>? = null

    override fun fromJson(reader: JsonReader): MainChatConfig? {
        reader.b()
        // Bit n stays set while key n is absent; the constructor branch below reads the low eight
        // bits.
        var mask = 0xFFFFFFFF.toInt()
        var mainBg: String? = null
        var textColor: String? = null
        var bubbleColor: String? = null
        // Starts at 0, not null, because newInstance must unbox it into a primitive int when the
        // key is absent.
        var index: Int? = 0
        var title: String? = null
        var bgUrl: String? = null
        var loverBubbleColor: String? = null
        var backupBgUrl: String? = null
        // A repeated key is read again and its last value wins; clearing its bit twice changes
        // nothing.
        while (reader.f()) {
            when (reader.B(options)) {
                -1 -> {
                    reader.Y()
                    reader.b0()
                }
                0 -> {
                    mainBg = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mainBg", "mainBg", reader)
                    // 清除掩码中对应的位
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    textColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    bubbleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bubbleColor", "bubbleColor", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    index = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("index", "index", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    bgUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bgUrl", "bgUrl", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    loverBubbleColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("loverBubbleColor", "loverBubbleColor", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    // A JSON null is stored here and still clears the bit, so an explicit null
                    // counts as present.
                    backupBgUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
            }
        }
        reader.d()
        // 0xFFFFFF00 means all eight low bits are cleared, so every non-null local was assigned
        // and the casts hold.
        return if (mask == 0xFFFFFF00.toInt()) {
            @Suppress("UNCHECKED_CAST")
            MainChatConfig(
                mainBg = mainBg as String,
                textColor = textColor as String,
                bubbleColor = bubbleColor as String,
                index = index!!,
                title = title as String,
                bgUrl = bgUrl as String,
                loverBubbleColor = loverBubbleColor as String,
                backupBgUrl = backupBgUrl
            )
        } else {
            // 有字段缺失时通过带默认值的合成构造函数创建
            val localConstructor = constructorCache ?: run {
                // Eight property types in declaration order, then the int mask and the marker;
                // Kotlin uses a property's default wherever its mask bit is set.
                MainChatConfig::class.java.getDeclaredConstructor(
                    String::class.java, // mainBg
                    String::class.java, // textColor
                    String::class.java, // bubbleColor
                    Int::class.javaPrimitiveType, // index
                    String::class.java, // title
                    String::class.java, // bgUrl
                    String::class.java, // loverBubbleColor
                    String::class.java, // backupBgUrl
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            }
            // Example: with only mainBg and index present, bits 0 and 3 are cleared, giving mask
            // 0xFFFFFFF6. The other six properties take their defaults, such as textColor
            // "#FFFFFFFF", and the trailing null fills the marker slot.
            localConstructor.newInstance(
                mainBg, textColor, bubbleColor, index, title, bgUrl,
                loverBubbleColor, backupBgUrl, mask, null
            )
        }
    }

    /**
     * Rejects a null value instead of writing JSON null; keys follow options order.
     */
    override fun toJson(writer: JsonWriter, value: MainChatConfig?) {
        // 检查不空
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // 1. 开启对象，{
        writer.c()
        // 2. 写第一个 key，"mainBg"
        writer.k("mainBg")
        // 3.写入key的value
        stringAdapter.toJson(writer, value.mainBg)
        writer.k("textColor")
        stringAdapter.toJson(writer, value.textColor)
        writer.k("bubbleColor")
        stringAdapter.toJson(writer, value.bubbleColor)
        writer.k("index")
        intAdapter.toJson(writer, value.index)
        writer.k("title")
        stringAdapter.toJson(writer, value.title)
        writer.k("bgUrl")
        stringAdapter.toJson(writer, value.bgUrl)
        writer.k("loverBubbleColor")
        stringAdapter.toJson(writer, value.loverBubbleColor)
        writer.k("backupBgUrl")
        nullableStringAdapter.toJson(writer, value.backupBgUrl)
        writer.g()
    }

    override fun toString(): String {
        // 36 is the exact result length: 21 + 14 + 1 characters.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("MainChatConfig")
            append(')')
        }
    }
}
