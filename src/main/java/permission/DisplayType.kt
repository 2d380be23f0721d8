package permission

/** How a permission guide entry is shown; [value] is the server's displayType text. */
enum class DisplayType(val value: String) {
    IMAGE("image"),
}
