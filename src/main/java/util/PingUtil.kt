/*
 * Checks network reachability by sending a GET to each entry of hosts in parallel on the IO
 * dispatcher, and reports true if at least one of them returns an HTTP response. hosts is mutable
 * and is read again on each call to ping.
 */
package util

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object PingUtil {
    /** The setting `bind.ping.urls` (comma-separated) replaces the outside hosts (the tests point it at this machine). */
    var hosts = System.getProperty("bind.ping.urls")?.split(',') ?: listOf("https://www.baidu.com", "https://www.google.com")

    suspend fun ping(): Boolean = coroutineScope {
        // awaitAll waits for every request, so a call lasts until the slowest host answers or
        // times out.
        hosts.map {
            async(Dispatchers.IO) { pingUrl(it) }
        }.awaitAll().contains(true)
    }

    private fun pingUrl(url: String): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            // The connect and the read each wait at most one second.
            connection.connectTimeout = 1000
            connection.readTimeout = 1000
            connection.useCaches = false
            connection.setRequestProperty("Cache-Control", "no-cache")
            connection.setRequestProperty("Expires", "0")
            // Reading responseCode sends the request; any status, 404 included, counts as
            // reachable, while connection and timeout failures end in the catch.
            connection.responseCode
            true
        } catch (e: Exception) {
            false
        } finally {
            connection?.disconnect()
        }
    }
}
