package enums

enum class MimeType(val value: String) {
    AUDIO_MPEG("audio/mpeg"),
    IMAGE_JPEG("image/jpeg"),
    IMAGE_PNG("image/png"),
    TEXT_PLAIN("text/plain"),
    VIDEO_MP4("video/mp4");
}
