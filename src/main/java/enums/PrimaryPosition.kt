package enums

enum class PrimaryPosition(val value: Int) {
    CAPTURED(1),
    SOURCE(0);
}
