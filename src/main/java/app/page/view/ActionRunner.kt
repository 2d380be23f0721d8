/*
 * Wraps a suspending no-argument action; invoking the object runs it.
 */
package app.page.view

internal class ActionRunner(private val action: suspend () -> Unit) {

    suspend operator fun invoke() {
        action()
    }
}
