package enums

enum class MapPickerTab {
    POINT_SELECTION,
    SEARCH
}
