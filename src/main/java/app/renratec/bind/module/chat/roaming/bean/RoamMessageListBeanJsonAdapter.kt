/*
 * Moshi adapter for RoamMessageListBean, the paged wrapper holding totalPage, page and a list of
 * RoamMessageBean. fromJson records in a mask which of the three keys appeared. It calls the
 * primary constructor when all three did, and the cached synthetic default-argument constructor
 * otherwise. toJson always writes all three keys, passing the list to messageListAdapter, which
 * Moshi resolves to use the RoamMessageBean adapter for each element.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoamMessageListBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoamMessageListBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("totalPage", "page", "msgList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalPage")

    /**
     * Built from a parameterized List<RoamMessageBean> type so that Moshi can resolve the element
     * adapter.
     */
    private val messageListAdapter: JsonAdapter<List<RoamMessageBean>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RoamMessageBean::class.java),
        emptySet(),
        "list",
    )

    @Volatile
    private var constructorRef: Constructor<RoamMessageListBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RoamMessageListBean)"

    override fun fromJson(reader: JsonReader): RoamMessageListBean {
        var totalPage = 0
        var page = 0
        var msgList: List<RoamMessageBean>? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage", "totalPage", reader)
                    mask = mask and (0xfffffffe).toInt()
                }

                1 -> {
                    page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                    mask = mask and (0xfffffffd).toInt()
                }

                2 -> {
                    // Unlike the Int fields, null is accepted here: an explicit "msgList": null
                    // clears bit 2 and yields a null list rather than the declared default
                    // listOf().
                    msgList = messageListAdapter.fromJson(reader)
                    mask = mask and (0xfffffffb).toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0, 1 and 2 are all cleared. A missing page key, for example,
        // leaves mask at 0xfffffffd and takes the reflective branch, so page gets its default of
        // 0.
        if (mask == (0xfffffff8).toInt()) {
            return RoamMessageListBean(
                totalPage = totalPage,
                page = page,
                list = msgList,
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = RoamMessageListBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            }
            // The mask bits choose which of totalPage, page and list the synthetic constructor
            // replaces with its default.
            return constructorRef!!.newInstance(totalPage, page, msgList, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoamMessageListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("totalPage")
        intAdapter.toJson(writer, value_.totalPage)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("msgList")
        messageListAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
