/*
 * Holds guest pass screen data as Compose state: menu groups, a date, a loading flag, the loaded
 * response and a search keyword.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.repository.response.GuestPassResponse
import java.util.Date

class GuestPassState {

    var items by mutableStateOf<List<PreferenceMenuGroup>>(emptyList())

    /**
     * Starts at the moment this object is constructed.
     */
    var date by mutableStateOf(Date())

    var loading by mutableStateOf(false)

    /**
     * Null until a response is stored.
     */
    var guestPass by mutableStateOf<GuestPassResponse?>(null)

    var keyword by mutableStateOf("")

}
