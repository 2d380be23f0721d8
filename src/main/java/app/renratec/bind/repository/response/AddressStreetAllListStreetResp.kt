/*
 * Holds one street entry with id, name, coordinates as strings, and a placeholder; every field is
 * nullable and defaults to null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllListStreetResp (val id: Long? = null,
                                            val name: String? = null,
                                            val longitude: String? = null,
                                            val latitude: String? = null,
                                            val placeholder: String? = null)
