/*
 * Reports a save outcome as a success flag and message, both required.
 */
package app.model2

data class ProfileSetupSaveOBO(
    val success: Boolean,
    val message: String
)
