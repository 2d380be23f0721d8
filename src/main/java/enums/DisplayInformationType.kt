package enums

enum class DisplayInformationType(val value: Int) {
    AUTO_SWITCH(0),
    DISTANCE(1),
    PHONE_USAGE(2);
}
