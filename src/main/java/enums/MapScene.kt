package enums

enum class MapScene {
    RECTIFY,
    SEARCH
}
