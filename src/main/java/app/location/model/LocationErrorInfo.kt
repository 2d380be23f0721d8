/*
 * Pairs a numeric location error code with its message, compared by value.
 */
package app.location.model

data class LocationErrorInfo(
    val errorCode: Int,
    val errorMessage: String
) {
    override fun toString(): String =
        "AmapLocationLocationErrorOBO(errorCode=$errorCode, errorMessage=$errorMessage)"
}
