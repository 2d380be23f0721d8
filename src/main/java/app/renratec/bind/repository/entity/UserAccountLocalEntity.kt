package app.renratec.bind.repository.entity

/**
 * The held account state as UserAccountBusinessImpl stores it on the device after each change.
 */
data class UserAccountLocalEntity(
    val isVip: Boolean = false,
    val hasPartner: Boolean = false,
    val dataUpdatedFlag: Long = 0L,
    val isRealTimeMovement: Boolean = false,
    val profile: UserProfileEntity? = null,
)
