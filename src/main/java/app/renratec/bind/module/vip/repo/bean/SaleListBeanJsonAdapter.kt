/*
 * Converts between a JSON object holding three sale lists and SaleListBean, mapping normalSales,
 * noAdsSales and voiceCommSales onto vipSales, adsVipSales and voiceSales. One list adapter serves
 * all three keys. No key is required: an absent key or an unchecked null result leaves that list
 * null, and unknown keys are skipped.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SaleListBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaleListBean>() {

    /**
     * This index order must match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "normalSales",
        "noAdsSales",
        "voiceCommSales",
    )

    private val saleBeanListAdapter: JsonAdapter<List<SaleBean>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SaleBean::class.java
            ), emptySet(), "vipSales"
        )

    override fun fromJson(reader: JsonReader): SaleListBean {
        var vipSales: List<SaleBean>? = null
        var adsVipSales: List<SaleBean>? = null
        var voiceSales: List<SaleBean>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check is made, so whatever the list adapter returns, null included, is
                // stored as it is.
                0 -> vipSales = saleBeanListAdapter.fromJson(reader)
                1 -> adsVipSales = saleBeanListAdapter.fromJson(reader)
                2 -> voiceSales = saleBeanListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SaleListBean(
            vipSales = vipSales,
            adsVipSales = adsVipSales,
            voiceSales = voiceSales,
        )
    }

    /**
     * A null SaleListBean throws. Each list is passed to the list adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: SaleListBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normalSales")
        saleBeanListAdapter.toJson(writer, value.vipSales)
        writer.name("noAdsSales")
        saleBeanListAdapter.toJson(writer, value.adsVipSales)
        writer.name("voiceCommSales")
        saleBeanListAdapter.toJson(writer, value.voiceSales)
        writer.endObject()
    }

    /**
     * Capacity 34 is 21 prefix characters, 12 for SaleListBean and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SaleListBean").append(')')
    }
}
