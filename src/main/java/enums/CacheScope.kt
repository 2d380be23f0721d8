package enums

enum class CacheScope {
    LOCAL_ONLY,
    SERVER_AND_LOCAL
}
