/*
 * Holds settings for running several location sources, with a default list of three sources and
 * helpers that pick the enabled sources in priority order or look one up by type.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

/**
 * ClassName:MultiLocationSourceConfig
 * Description: 多定位源配置管理
 */
@JsonClass(generateAdapter = true)
data class MultiLocationSourceConfig(
    val sources: List<MultiLocationSourceItemConfig> = getDefaultSources(),
    val parallelTimeoutSeconds: Int = 30,
    val enableDynamicConfig: Boolean = true,
    val minSuccessCount: Int = 1, // 最少需要成功的定位源数量
    val enableCache: Boolean = true,
    val cacheExpireTimeMs: Long = 300000L, // 缓存过期时间：5分钟
) {
    companion object {
        /**
         * 默认定位源配置
         */
        fun getDefaultSources(): List<MultiLocationSourceItemConfig> {
            return listOf(
                MultiLocationSourceItemConfig("amap", true, 2, 1, true), // 高德地图定位配置
                MultiLocationSourceItemConfig("gps", true, 4, 2, true), // GPS定位配置
                MultiLocationSourceItemConfig("baidu", true, 2, 3, true) // 百度地图定位配置
            )
        }
    }

    /**
     * 获取启用的定位源列表
     */
    fun getEnabledSources(): List<MultiLocationSourceItemConfig> {
        // Sorts by ascending priority; sortedWith is stable, so enabled sources with equal
        // priority keep their list order.
        return sources.filter { it.enabled }.sortedWith(
            ItemComparator()
        )
    }

    /**
     * 查找指定类型的定位源，不存在时返回 null
     */
    fun findSourceByType(sourceType: String): MultiLocationSourceItemConfig? {
        // With duplicate types the first match in list order wins, and no match gives null.
        return sources.find { it.sourceType == sourceType }
    }
}
