/*
 * Wraps a suspending Date handler so invoking the object forwards the date to it.
 */
package app.page.view

import java.util.Date

internal class DateChangeCollector(private val action: suspend (Date) -> Unit) {

    suspend operator fun invoke(date: Date) {
        action(date)
    }
}
