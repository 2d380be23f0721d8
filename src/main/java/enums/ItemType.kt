package enums

enum class ItemType(val code: Int) {
    IMAGE(2),
    TEXT(1);
}
