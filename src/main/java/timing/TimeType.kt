package timing

/** How an anniversary counts: PositiveTime counts the days since its date. */
enum class TimeType {
    PositiveTime
}
