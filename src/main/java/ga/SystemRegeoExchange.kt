/*
 * Turns a ReverseGeocodeRequest into a ReverseGeocodeResult using the Android platform Geocoder.
 * reverseGeocode validates and converts the coordinate through CoordinateBridge,
 * requestSystemRegeoRawResult builds a Geocoder for the request language and queries it, and
 * toResult maps the first Address into result fields through normalize and firstNonBlank fallback
 * chains. An invalid coordinate, a thrown exception, a geocoder error or an empty address list
 * each ends in null rather than an exception.
 */
package ga

import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.renratec.bind.app.AppEntry
import geocode.ReverseGeocodeRequest
import app.renratec.map.ReverseGeocodeResult
import kotlinx.coroutines.suspendCancellableCoroutine
import app.bridge2.CoordinateBridge
import java.util.Locale
import kotlin.coroutines.resume

object SystemRegeoExchangeImpl {

    fun addressLines(address: Address): List<String> {
        val list = ArrayList<String>()
        // Address reports -1 when it has no lines, which yields an empty list; blank lines are
        // dropped through normalize.
        val maxAddressLineIndex = address.maxAddressLineIndex
        if (maxAddressLineIndex < 0) {
            return list
        }
        for (i in 0..maxAddressLineIndex) {
            val line = normalize(address.getAddressLine(i))
            if (line != null) {
                list.add(line)
            }
        }
        return list
    }

    /**
     * Returns the first argument that is non-null and not blank, untrimmed; returns null when none
     * qualifies.
     */
    fun firstNonBlank(vararg values: String?): String? {
        for (value in values) {
            if (!value.isNullOrBlank()) {
                return value
            }
        }
        return null
    }

    // An address counts as foreign unless its country code or name points to China.
    fun isForeignAddress(countryCode: String?, countryName: String?): Boolean {
        // The code is uppercased with Locale.US, so "cn" matches too, and a non-blank code alone
        // decides the answer.
        val code = countryCode?.uppercase(Locale.US)
        if (!code.isNullOrBlank()) {
            return code != "CN"
        }
        // With both code and name blank, the address is treated as not foreign.
        if (countryName.isNullOrBlank()) {
            return false
        }
        return countryName != "\u4e2d\u56fd" && !countryName.equals("China", ignoreCase = true)
    }

    fun joinAddressLines(addressLineList: List<String>, isForeignAddress: Boolean): String? {
        if (addressLineList.isEmpty()) {
            return null
        }
        // For example, lines ["A", "B"] become "A, B" for a foreign address and "AB" otherwise.
        val separator = if (isForeignAddress) ", " else ""
        return normalize(addressLineList.joinToString(separator))
    }

    fun joinStreetNumber(street: String?, number: String?): String? {
        val normalizedStreet = normalize(street)
        val normalizedNumber = normalize(number)
        if (normalizedStreet != null && normalizedNumber != null) {
            // Parts are concatenated with no space, e.g. "Main St" and "12" give "Main St12"; if
            // either part is missing, the result is null.
            return normalizedStreet + normalizedNumber
        }
        return null
    }

    fun toResult(
        rawResult: List<Address>,
        inputLongitude: Double,
        inputLatitude: Double,
        requestLanguage: String
    ): ReverseGeocodeResult? {
        // Only the first address feeds the fields, while the whole list is kept as its toString in
        // raw.
        val address = rawResult.firstOrNull() ?: return null
        val raw = rawResult.toString()
        val featureName = normalize(address.featureName)
        val thoroughfare = normalize(address.thoroughfare)
        val subThoroughfare = normalize(address.subThoroughfare)
        val locality = normalize(address.locality)
        val subLocality = normalize(address.subLocality)
        val adminArea = normalize(address.adminArea)
        val subAdminArea = normalize(address.subAdminArea)
        val countryCode = normalize(address.countryCode)
        val countryName = normalize(address.countryName)
        // Falls back from the joined address lines to featureName and then to countryName.
        val formattedAddress = firstNonBlank(
            joinAddressLines(addressLines(address), isForeignAddress(countryCode, countryName)),
            featureName,
            countryName
        )
        val streetWithNumber = joinStreetNumber(thoroughfare, subThoroughfare)
        val poiName = firstNonBlank(featureName, streetWithNumber, thoroughfare, formattedAddress)
        val street = firstNonBlank(thoroughfare, poiName)
        // city and province draw on the same four fields in different orders, so an address with
        // only locality set gives the same value for both.
        val city = firstNonBlank(locality, subLocality, subAdminArea, adminArea)
        val province = firstNonBlank(adminArea, locality, subAdminArea, subLocality)
        return ReverseGeocodeResult(
            formattedAddress,
            listOf(inputLongitude.toString(), inputLatitude.toString()),
            city,
            province,
            countryName,
            subThoroughfare,
            null,
            poiName,
            street,
            "android_system",
            null,
            "android_system_geocoder",
            requestLanguage,
            null,
            raw,
            null,
            null,
            null
        )
    }

    // Trims the value and maps empty results to null.
    fun normalize(value: String?): String? {
        return value?.trim()?.takeIf { it.isNotEmpty() }
    }

    suspend fun getFromLocation(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        maxResults: Int
    ): List<Address>? {
        // From API 33 on, the listener form is used: onError resumes with null and onGeocode
        // resumes with the list. Older versions call the blocking overload on the current thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return suspendCancellableCoroutine { continuation ->
                geocoder.getFromLocation(latitude, longitude, maxResults, object : Geocoder.GeocodeListener {
                    override fun onError(errorMessage: String?) {
                        continuation.resume(null)
                    }

                    override fun onGeocode(addresses: List<Address>) {
                        continuation.resume(addresses)
                    }
                })
            }
        }
        return geocoder.getFromLocation(latitude, longitude, maxResults)
    }

    private suspend fun requestSystemRegeoRawResult(
        resolvedCoordinate: Pair<Double, Double>,
        requestLanguage: String,
        maxResults: Int
    ): List<Address>? {
        // Locale parsing, Geocoder construction and query failures all collapse to null.
        return runCatching {
            val locale = Locale.forLanguageTag(requestLanguage)
            val geocoder = Geocoder(AppEntry.getInstance(), locale)
            getFromLocation(geocoder, resolvedCoordinate.first, resolvedCoordinate.second, maxResults)
        }.getOrNull()
    }

    suspend fun reverseGeocode(request: ReverseGeocodeRequest): ReverseGeocodeResult? {
        return runCatching {
            val longitude = request.longitude
            val latitude = request.latitude
            val coordType = request.coordType
            val language = request.language
            val maxResults = request.maxResults
            val converter = CoordinateBridge
            // Because runCatching is inline, this return exits reverseGeocode itself with null.
            if (!converter.isValid(longitude, latitude)) {
                return null
            }
            // The converted Pair feeds only the geocoder query; toResult still receives the
            // original values.
            val coordinate = converter.convert(longitude, latitude, coordType, true)
            val rawResult = requestSystemRegeoRawResult(coordinate, language, maxResults) ?: return null
            toResult(rawResult, longitude, latitude, language)
        }.getOrNull()
    }
}
