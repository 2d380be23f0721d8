package enums

enum class CollageLayout(val value: Int) {
    LEFT_RIGHT(1),
    PICTURE_IN_PICTURE(2),
    TOP_BOTTOM(0)
}
