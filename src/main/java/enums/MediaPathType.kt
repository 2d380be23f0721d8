package enums

enum class MediaPathType {
    COMMON_IMAGE
}
