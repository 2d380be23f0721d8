package enums

enum class ResultCode(val code: Int) {
    CLIENT_NEED_LOGIN(1003),
    CLIENT_NEED_TOKEN(1001),
    CLIENT_SIGN_ERROR(1002),
    SUCCESS(0),
    UNKNOWN(-1);

    /** Same number as [code]. */
    val value: Int get() = code
}
