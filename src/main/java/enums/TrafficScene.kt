package enums

enum class TrafficScene {
    SAFEWATCH_FLOAT,
    SAFEWATCH_ISLAND,
    SAFEWATCH_NOTIFICATION
}
