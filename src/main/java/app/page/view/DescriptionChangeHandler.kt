/*
 * Wraps a suspending string callback as a function object, forwarding each description unchanged.
 */
package app.page.view

internal class DescriptionChangeHandler(
    private val onChange: suspend (String) -> Unit,
) : suspend (String) -> Unit {
    override suspend fun invoke(description: String) {
        onChange(description)
    }
}
