/*
 * Turns a JSON object into BindSuccessOpenVipListBean and back. Only recommend is required;
 * iconList, bannerList and listInfo may be absent or null. Each list is handled by its own
 * adapter, obtained once from Moshi for the parameterized List type, so element parsing is
 * delegated to whatever adapter Moshi holds for each element bean. fromJson reads keys in any
 * order and checks recommend only after endObject. toJson writes all four keys in the same order.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see BindSuccessOpenVipListBean
 */
class BindSuccessOpenVipListBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BindSuccessOpenVipListBean>() {
    private val options = JsonReader.Options.of("recommend", "iconList", "bannerList", "listInfo")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "recommend")
    /**
     * Types.newParameterizedType builds List<BindSuccessOpenVipIconBean>, so Moshi returns a
     * collection adapter that parses each element with the adapter it resolves for the element
     * type.
     */
    private val iconListAdapter: JsonAdapter<List<BindSuccessOpenVipIconBean>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BindSuccessOpenVipIconBean::class.java,
            ),
            emptySet(),
            "iconList",
        )
    private val bannerListAdapter: JsonAdapter<List<BindSuccessOpenVipBannerBean>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BindSuccessOpenVipBannerBean::class.java,
            ),
            emptySet(),
            "bannerList",
        )
    private val listInfoAdapter: JsonAdapter<List<BindSuccessOpenVipNewBannerBean>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BindSuccessOpenVipNewBannerBean::class.java,
            ),
            emptySet(),
            "listInfo",
        )

    override fun fromJson(reader: JsonReader): BindSuccessOpenVipListBean {
        var recommend: Int? = null
        var iconList: List<BindSuccessOpenVipIconBean>? = null
        var bannerList: List<BindSuccessOpenVipBannerBean>? = null
        var listInfo: List<BindSuccessOpenVipNewBannerBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // recommend may not be null: a JSON null here fails immediately rather than
                // leaving the field unset.
                0 -> recommend = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recommend",
                    "recommend",
                    reader,
                )

                // The list fields accept null, so {"iconList":null} leaves iconList null without
                // error.
                1 -> iconList = iconListAdapter.fromJson(reader)
                2 -> bannerList = bannerListAdapter.fromJson(reader)
                3 -> listInfo = listInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"recommend":1,"extra":[1,2]} skips extra and yields recommend 1 with all
        // three lists null. An object without recommend fails here.
        return BindSuccessOpenVipListBean(
            recommend = recommend ?: throw Util.missingProperty("recommend", "recommend", reader),
            iconList = iconList,
            bannerList = bannerList,
            listInfo = listInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BindSuccessOpenVipListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommend")
        // Whether null lists appear as JSON null or are dropped depends on the writer's
        // serializeNulls setting.
        intAdapter.toJson(writer, value_.recommend)
        writer.name("iconList")
        iconListAdapter.toJson(writer, value_.iconList)
        writer.name("bannerList")
        bannerListAdapter.toJson(writer, value_.bannerList)
        writer.name("listInfo")
        listInfoAdapter.toJson(writer, value_.listInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(")
            append("BindSuccessOpenVipListBean")
            append(')')
        }
}
