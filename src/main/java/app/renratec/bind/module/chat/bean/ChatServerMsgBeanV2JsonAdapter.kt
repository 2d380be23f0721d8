/*
 * Converts ChatServerMsgBeanV2 to and from a JSON object with six nullable properties using Moshi.
 * One list adapter covers all four lists, and one string adapter covers mdType and sound. fromJson
 * records in a bit mask which names appeared. When all six appeared it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor, which is looked up by
 * reflection once and cached in constructorRef.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatServerMsgBeanV2JsonAdapter(moshi: Moshi) :
    JsonAdapter<ChatServerMsgBeanV2>() {
    /**
     * selectName returns a name's position in this list, and the cases 0 to 5 in fromJson and the
     * mask bits 0x01 to 0x20 follow that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "list",
            "darkList",
            "noVipList",
            "noVipDarkList",
            "mdType",
            "sound",
        )
    /**
     * Built for List parameterized with TextItemBean, so each element goes through the adapter
     * Moshi supplies for TextItemBean.
     */
    private val listOfNullableTextItemBeanNullableAny:
            JsonAdapter<List<TextItemBean>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                TextItemBean::class.java),
            emptySet(),
            "list",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mdType")
    @Volatile
    private var constructorRef: Constructor<ChatServerMsgBeanV2>? = null

    override fun fromJson(reader: JsonReader): ChatServerMsgBeanV2 {
        var localList: List<TextItemBean>? = null
        var localDarkList: List<TextItemBean>? = null
        var localNoVipList: List<TextItemBean>? = null
        var localNoVipDarkList: List<TextItemBean>? = null
        var localMdType: String? = null
        // All bits start set and each read clears one, so set bits mark absent properties. For
        // example, with only list and sound present, mask0 is -1 and not 0x21, which is -34, and
        // the other four properties take their defaults.
        var mask0 = -1
        var localSound: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is stored and still clears the bit, so it counts as
                    // present; the result equals the default only because every default is null.
                    localList = listOfNullableTextItemBeanNullableAny.fromJson(reader)
                    mask0 = mask0 and 0x01.inv()

                }

                1 -> {
                    localDarkList = listOfNullableTextItemBeanNullableAny.fromJson(reader)
                    mask0 = mask0 and 0x02.inv()

                }

                2 -> {
                    localNoVipList = listOfNullableTextItemBeanNullableAny.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    localNoVipDarkList = listOfNullableTextItemBeanNullableAny.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }

                4 -> {
                    localMdType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    localSound = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly.
        if (mask0 == 0x3f.inv()) {
            // No casts are needed here, because every parameter is nullable.
            return ChatServerMsgBeanV2(
                list = localList,
                darkList = localDarkList,
                noVipList = localNoVipList,
                noVipDarkList = localNoVipDarkList,
                mdType = localMdType,
                sound = localSound,
            )
        }
        // Some properties are missing: use the synthetic constructor that applies the defaults.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Six reference parameters, followed by the Int mask and the marker type that Kotlin
            // adds to default-argument constructors.
            localConstructor =
                ChatServerMsgBeanV2::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            constructorRef = localConstructor
        }
        // mask0 tells the constructor which arguments to replace with defaults, and the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            localList, localDarkList, localNoVipList, localNoVipDarkList,
            localMdType, localSound, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value: ChatServerMsgBeanV2?) {
        // A null bean throws instead of being written as JSON null, and every non-null bean has
        // all six names written in a fixed order.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfNullableTextItemBeanNullableAny.toJson(writer, value.list)
        writer.name("darkList")
        listOfNullableTextItemBeanNullableAny.toJson(writer, value.darkList)
        writer.name("noVipList")
        listOfNullableTextItemBeanNullableAny.toJson(writer, value.noVipList)
        writer.name("noVipDarkList")
        listOfNullableTextItemBeanNullableAny.toJson(writer, value.noVipDarkList)
        writer.name("mdType")
        nullableStringAdapter.toJson(writer, value.mdType)
        writer.name("sound")
        nullableStringAdapter.toJson(writer, value.sound)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("ChatServerMsgBeanV2").append(')')
        }
}
