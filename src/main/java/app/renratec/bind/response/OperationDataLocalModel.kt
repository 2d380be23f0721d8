/*
 * Keeps a lastShowTime Long and an optional list of OperationMaterialLocalModel entries.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationDataLocalModel(
    var lastShowTime: Long = 0L,
    var materialList: List<OperationMaterialLocalModel>? = null,
)
