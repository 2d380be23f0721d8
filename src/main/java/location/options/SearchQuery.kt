/*
 * Bundles a query string, a city name and a cityLimit flag into one immutable value.
 */
package location.options

class SearchQuery(
    val query: String,
    val city: String,
    val cityLimit: Boolean
)
