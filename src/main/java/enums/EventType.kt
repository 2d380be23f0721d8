package enums

/** Debounced app events; each waits [delayMs] after its latest trigger before it is delivered. */
enum class EventType(private val debounceMs: Long) {
    HOME_ALERT_TIPS(500L),
    MOBILE_STATUS_BATTERY(1_000L),
    MOBILE_STATUS_CHARGING(1_000L),
    MOBILE_STATUS_NETWORK(1_000L),
    REMOTE_CONFIG_REFRESH(1_000L);

    fun delayMs(): Long = debounceMs
}
