package enums

enum class StartError {
    START_ERROR_FILE_PATH_INVALID,
    START_ERROR_START_FAILED
}
