package enums

enum class AgreementType {
    PRIVACY_AGREEMENT,
    SUBSCRIBE_AGREEMENT,
    USER_AGREEMENT,
    VIP_AGREEMENT
}
