/*
 * Reads and writes WebVideoSearchEngineSiteRawBean as a JSON object with keys enable, ad_rewards
 * and sites. Each value goes through a delegate adapter obtained from Moshi when this adapter is
 * built. The sites list uses a parameterized List adapter that in turn relies on Moshi's adapter
 * for EngineSiteRawBean. Absent keys stay null and the primary constructor is called directly.
 * toJson emits the three keys in the same order every time.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebVideoSearchEngineSiteRawBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebVideoSearchEngineSiteRawBean>() {
    val options: JsonReader.Options = JsonReader.Options.of("enable", "ad_rewards", "sites")

    val enableAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enable")

    val adRewardsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "ad_rewards")

    /**
     * newParameterizedType builds List<EngineSiteRawBean> so that Moshi resolves a collection
     * adapter for that element type instead of a raw List.
     */
    val sitesAdapter: JsonAdapter<List<EngineSiteRawBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        EngineSiteRawBean::class.java), emptySet(), "sites")

    override fun fromJson(reader: JsonReader): WebVideoSearchEngineSiteRawBean {
        reader.beginObject()
        var enable: Boolean? = null
        var adRewards: Int? = null
        var sites: List<EngineSiteRawBean>? = null
        while (reader.hasNext()) {
            // Unmatched names yield -1 and are skipped with their values; a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> enable = enableAdapter.fromJson(reader)
                1 -> adRewards = adRewardsAdapter.fromJson(reader)
                // A JSON null for sites gives null here, while an empty array gives an empty list.
                2 -> sites = sitesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return WebVideoSearchEngineSiteRawBean(
            enable = enable,
            ad_rewards = adRewards,
            sites = sites,
        )
    }

    override fun toJson(writer: JsonWriter, bean: WebVideoSearchEngineSiteRawBean?) {
        // Non-null input is required; wrap the adapter with nullSafe() to write a null bean.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        enableAdapter.toJson(writer, bean.enable)
        writer.name("ad_rewards")
        adRewardsAdapter.toJson(writer, bean.ad_rewards)
        writer.name("sites")
        sitesAdapter.toJson(writer, bean.sites)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("WebVideoSearchEngineSiteRawBean").append(')')
    }
}
