package enums

enum class MapApp {
    AMAP,
    APPLE_MAP,
    BAIDU_MAP,
    GOOGLE_MAP,
    PETAL_MAP,
    TENCENT_MAP
}
