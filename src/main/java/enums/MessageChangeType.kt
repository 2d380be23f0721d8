package enums

enum class MessageChangeType {
    APPEND,
    META,
    PREPEND,
    REMOVE,
    REPLACE,
    SELF_SENT,
    TRIM,
    UPDATE,
    WINDOW_NEWER,
    WINDOW_OLDER
}
