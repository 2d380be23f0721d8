package transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The cloud space's two transfer lists, uploads and downloads, kept for the transfer page while the app runs. */
object TransferRecords {
    private val uploads = MutableLiveData<List<TransferFileModel>>(emptyList())
    private val downloads = MutableLiveData<List<TransferFileModel>>(emptyList())

    fun list(upload: Boolean): LiveData<List<TransferFileModel>> = if (upload) uploads else downloads

    fun add(upload: Boolean, model: TransferFileModel) {
        val target = if (upload) uploads else downloads
        target.value = target.value.orEmpty() + model
    }

    fun remove(upload: Boolean, transferIds: Set<String>) {
        val target = if (upload) uploads else downloads
        target.value = target.value.orEmpty().filterNot { it.transferId in transferIds }
    }
}
