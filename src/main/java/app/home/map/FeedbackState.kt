/*
 * Observable form state for a feedback screen. Each field is a Compose snapshot state, so
 * composables that read a field recompose when that field is reassigned. The fields are
 * independent; the shown code enforces no order or validation.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import java.util.Date

class FeedbackState {
    var issueTypes by mutableStateOf(emptyList<FeedbackIssueTypeAllResponse>())
    /**
     * Null means no issue type has been chosen yet.
     */
    var selectedIssueType by mutableStateOf<FeedbackIssueTypeAllResponse?>(null)
    var submitting by mutableStateOf(false)
    var description by mutableStateOf("")
    var phone by mutableStateOf("")
    var email by mutableStateOf("")
    var address by mutableStateOf("")
    var remark by mutableStateOf("")
    /**
     * Defaults to the moment the state is constructed; editing this Date in place does not notify
     * readers, only assigning a new one does.
     */
    var date by mutableStateOf(Date())
    var subject by mutableStateOf("")
    /**
     * Replace the whole list to add or remove URLs so observers see the change.
     */
    var imageUrls by mutableStateOf(emptyList<String>())
    var agreed by mutableStateOf(false)
    var anonymous by mutableStateOf(false)
    var urgent by mutableStateOf(false)
    var checked by mutableStateOf(false)
    var keyword by mutableStateOf("")
    var searchText by mutableStateOf("")
    var hint by mutableStateOf("")
    var pending by mutableStateOf(false)
    var title by mutableStateOf("")
}
