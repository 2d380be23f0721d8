package enums

enum class HomeFeedbackItem {
    CONTACT_US,
    FEEDBACK_HISTORY,
    REFRESH_LOCATION
}
