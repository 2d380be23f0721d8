package transfer

/** One file of the cloud space's transfer lists (an upload or a download), as TransferFileBean stores it. */
data class TransferFileModel(
    val transferId: String,
    val uid: String? = null,
    val remoteId: String? = null,
    val ossKey: String? = null,
    val name: String? = null,
    val folder: String? = null,
    val path: String? = null,
    val uri: String? = null,
    val tempPath: String? = null,
    val size: Long? = null,
    val position: Long? = null,
    val speed: Long? = null,
    val hash: String? = null,
    val state: TransferState = TransferState.WAITING,
    val errorMsg: String? = null,
    val uploadTime: Long? = null,
    val failTime: Long? = null,
    val localCreateTime: Long? = null,
    val isPending: Boolean? = null,
)

/** A transfer's state; `value` is the text TransferFileBean keeps. */
enum class TransferState(val value: String) {
    WAITING("waiting"),
    TRANSFERRING("transferring"),
    SUCCESS("success"),
    FAILED("failed"),
}
