package app.home.map

/**
 * How a trip segment was travelled: on foot (drawn dotted) or by car.
 */
enum class LineType {
    WALK,
    CAR
}
