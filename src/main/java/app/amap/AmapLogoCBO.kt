package app.amap

import maptypes.LogoPosition

/**
 * 封装 LogoCBO 所有字段。
 */
data class AmapLogoCBO(
    val position: LogoPosition = LogoPosition.CENTER,
    val bottomMargin: Int = 0,
    val leftMargin: Int = 0,
)
