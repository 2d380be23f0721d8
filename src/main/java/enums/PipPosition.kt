package enums

enum class PipPosition(val value: Int) {
    PICTURE_IN_PICTURE(2);
}
