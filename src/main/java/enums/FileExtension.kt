package enums

enum class FileExtension(val value: String) {
    JPG("jpg"),
    LOG("log"),
    M4A("m4a"),
    MP4("mp4"),
    PNG("png");
}
