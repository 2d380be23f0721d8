package enums

enum class Gender(val value: Int) {
    USER_GENDER_BOY(1),
    USER_GENDER_GIRL(2),
    USER_GENDER_UNKNOWN(0);

    /** Same number as [value]. */
    val code: Int get() = value
}
