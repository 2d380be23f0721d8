// Stand-in for TTVideoEngine's TimeService (TTSDK player, not served by Maven Central): the device clock.
package com.ss.ttvideoengine.utils

object TimeService {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
