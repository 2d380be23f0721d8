package enums

enum class FetchStatus {
    COMMITTED,
    COMMIT_CONFLICT_EXHAUSTED,
    NO_MORE_DATA,
    QUERY_FAILED,
    SKIPPED
}
