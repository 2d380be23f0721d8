/*
 * Page parameter whose tag, street, coordinate and name fields may all be null.
 */
package params

data class AddressLabelManageParam(
    val tagId: Long?,
    val streetId: Long?,
    val latitude: Double?,
    val longitude: Double?,
    val addressName: String?,
    val third: String?,
): PageParam
