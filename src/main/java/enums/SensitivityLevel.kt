package enums

enum class SensitivityLevel(private val levelValue: Int) {
    HIGH(1),
    LOW(0);

    fun level(): Int = levelValue
}
