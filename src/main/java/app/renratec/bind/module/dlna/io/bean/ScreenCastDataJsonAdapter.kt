/*
 * Reads and writes ScreenCastData with Moshi, using a list adapter for ScreenCastBean elements.
 * fromJson keeps a bit mask of the defaulted parameters it has not read. When the list key is
 * present it calls the normal constructor; otherwise it calls the synthetic default-argument
 * constructor through reflection, so the Kotlin default applies.
 */
package app.renratec.bind.module.dlna.io.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ScreenCastDataJsonAdapter(moshi: Moshi) : JsonAdapter<ScreenCastData>() {
    private val options = JsonReader.Options.of("list")
    /**
     * A Kotlin List maps to java.util.List at runtime, so MutableList::class.java gives the list
     * type Moshi needs.
     */
    private val listAdapter: JsonAdapter<List<ScreenCastBean>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ScreenCastBean::class.java
        ),
        emptySet(),
        "list"
    )

    @Volatile
    private var constructorRef: Constructor<ScreenCastData>? = null

    override fun fromJson(
        reader: JsonReader
    ): ScreenCastData {
        var list: List<ScreenCastBean>? = null
        //每一位表示对应的带默认值参数是否仍未读到
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "list", "list", reader
                    )
                    // Clears bit 0; starting from -1 (all bits set), this leaves -2.
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // For example, with {"list":[...]} the mask is -2 and the direct constructor runs; with {}
        // it stays -1, so bit 0 tells the synthetic constructor to use the default list.
        return if (mask0 == -2) {
            ScreenCastData(
                list = list as List<ScreenCastBean>
            )
        } else {
            //通过带默认值的合成构造函数创建，未读到的参数使用默认值
            val localConstructor: Constructor<ScreenCastData> =
                this.constructorRef ?: ScreenCastData::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The null fills the marker parameter that marks this constructor as the synthetic
            // one.
            localConstructor.newInstance(
                list, mask0, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        data: ScreenCastData?
    ) {
        // The message names value_ even though this parameter is called data.
        val data_ = Objects.requireNonNull<ScreenCastData>(
            data, "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, data_.list)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ScreenCastData").append(')')
        }
    }
}
