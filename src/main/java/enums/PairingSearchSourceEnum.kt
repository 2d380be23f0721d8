package enums

enum class PairingSearchSourceEnum {
    BIND_CODE,
    SCAN_QR_CODE
}
