package app.amap

/**
 * 封装 CustomMapStyleOptions。
 */
data class AmapCustomMapStyleCBO(
    val styleData: ByteArray,
    val styleExtraData: ByteArray,
    val styleTextureData: ByteArray?,
    val isEnabled: Boolean,
)
