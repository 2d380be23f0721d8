/*
 * Wraps an optional SafeGuardLoverMsgBean payload under a data key, defaulting to null.
 */
package app.renratec.bind.module.safe_guard

import app.renratec.bind.module.safe_guard.network.SafeGuardLoverMsgBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardMsgBean(
    val data: SafeGuardLoverMsgBean? = null,
)
