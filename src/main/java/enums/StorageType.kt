package enums

enum class StorageType(val code: Int) {
    NORMAL(0),
    PRIVACY(1);
}
