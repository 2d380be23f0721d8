package enums

enum class SectionType(val key: String) {
    ABOUT_US("about_us");
}
