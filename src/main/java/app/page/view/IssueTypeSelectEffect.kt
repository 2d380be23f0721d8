/*
 * Reports a chosen issue type by passing the response's id to the selector, then signalling
 * completion.
 */
package app.page.view

import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse

internal class IssueTypeSelectEffect(
    private val response: FeedbackIssueTypeAllResponse,
    private val onSelectId: suspend (Int) -> Unit,
    private val onSelected: suspend () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null id ends the call early, so neither callback runs.
        val id = response.id ?: return
        onSelectId(id)
        onSelected()
    }
}
