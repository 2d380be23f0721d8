package enums

enum class ScenarioType(val value: Int) {
    AUTO_SWITCH(0),
    DISTANCE(1),
    HOME(3),
    PHONE_USAGE(2),
    SAFETY(4);
}
