package enums

enum class OwnerRole(val value: Int) {
    PARTNER(1),
    SELF(0);
}
