package app.chat.obo

/** The info card of the safe watch display: its text, text colour and scene image (resource ids, 0 = none). */
data class SafeWatchDisplaySubInfo(
    val text: String,
    val textColor: Int,
    val scenarioImage: Int,
)
