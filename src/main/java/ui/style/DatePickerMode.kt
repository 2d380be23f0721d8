package ui.style

/**
 * What a BindDatePicker lets the user pick: a calendar day, or a time of day on the given date.
 */
enum class DatePickerMode {
    DATE,
    TIME
}
