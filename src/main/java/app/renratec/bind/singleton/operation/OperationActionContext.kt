/*
 * Pairs an Android Context with the operation action it applies to.
 */
package app.renratec.bind.singleton.operation

import android.content.Context
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationActionContext(
    val context: Context,
    val action: OperationActionModel
)
