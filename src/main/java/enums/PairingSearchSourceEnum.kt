package enums

enum class PairingSearchSourceEnum {
    BIND_CODE
}
