package call

/** Where a voice call was started from (the safe watch action scenes). */
enum class CallSource {
    CONTROL_CENTER,
    FLOAT_WINDOW,
    HOME_MENU
}
