/*
 * Street payload carried inside a save request; primaryId may be omitted and then defaults to
 * null, while all four strings are required.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetSaveRequestStreet(val primaryId: Int? = null,
                                          val name: String,
                                          val longitude: String,
                                          val latitude: String,
                                          val third: String)
