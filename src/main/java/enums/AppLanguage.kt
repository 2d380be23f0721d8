package enums

enum class AppLanguage(val code: String, val tag: String) {
    CHINESE("zh", "zh-CN"),
    ENGLISH("en", "en-US");
}
