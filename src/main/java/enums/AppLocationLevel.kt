package enums

enum class AppLocationLevel(val auth: Int) {
    ALLOW_WHILE_USING(1),
    ALWAYS_ALLOW(2),
    FORBIDDEN(0);
}
