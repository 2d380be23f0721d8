/*
 * Nine nullable fields, each defaulting to null, hold token strings, a manufacturer, an upload
 * flag and a migrated flag; Moshi generates its JSON adapter.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenLocalEntity(
    val manufacturerPushToken: String? = null,
    val manufacturer: String? = null,
    val hasUploadManufacturerToken: Boolean? = null,
    val uploadedManufacturerToken: String? = null,
    val voipToken: String? = null,
    val uploadedVoipToken: String? = null,
    val locationToken: String? = null,
    val uploadedLocationToken: String? = null,
    val migrated: Boolean? = null,
)
