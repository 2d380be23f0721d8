package enums

enum class TimeFormatType {
    YEAR_MONTH_DAY
}
