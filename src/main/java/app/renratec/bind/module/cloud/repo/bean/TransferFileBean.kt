/*
 * JSON-serialisable snapshot of a TransferFileModel that holds identifiers, file location,
 * progress counters, timestamps and status. fromModel copies each model field one to one and turns
 * only state into its String value.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass
import transfer.TransferFileModel

@JsonClass(generateAdapter = true)
data class TransferFileBean(
    val transferId: String?,
    val uid: String?,
    val remoteId: String?,
    val ossKey: String?,
    val name: String?,
    val folder: String?,
    val path: String?,
    val uri: String?,
    val tempPath: String?,
    val size: Long?,          // 文件大小
    val position: Long?,      // 当前上传进度
    val speed: Long?,         // 当前上传速度
    val hash: String?,        // 文件 hash 值
    val state: String?,       // 状态枚举 String
    val errorMsg: String?,    // 错误信息
    val uploadTime: Long?,    // 本次上传成功时间（时间戳）
    val failTime: Long?,      // 最近一次上传失败时间（时间戳）
    val localCreateTime: Long?, // 本地创建时间（时间戳）
    val isPending: Boolean?,
) {
    companion object {
        /**
         * Named arguments make the order here independent of the constructor's order. No parameter
         * has a default, so a field added to the bean must also be set here or the call will not
         * compile.
         */
        fun fromModel(model: TransferFileModel): TransferFileBean {
            return TransferFileBean(
                transferId = model.transferId,
                uid = model.uid,
                remoteId = model.remoteId,
                ossKey = model.ossKey,
                state = model.state.value,
                size = model.size,
                position = model.position,
                speed = model.speed,
                localCreateTime = model.localCreateTime,
                uploadTime = model.uploadTime,
                failTime = model.failTime,
                name = model.name,
                uri = model.uri,
                folder = model.folder,
                hash = model.hash,
                isPending = model.isPending,
                errorMsg = model.errorMsg,
                path = model.path,
                tempPath = model.tempPath,
            )
        }
    }
}
