package enums

enum class AccountMode {
    PARTNER,
    SELF
}
