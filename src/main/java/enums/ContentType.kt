package enums

enum class ContentType(private val codeValue: Int) {
    IMAGE(2),
    TEXT(1);

    fun code(): Int = codeValue
}
