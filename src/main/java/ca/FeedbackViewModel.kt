package ca

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.facade2.FeedbackFacade
import app.model.FeedbackSubmitSubmitIBO
import dialog.LoadingHelper
import kotlinx.coroutines.launch
import toast.ToastUtils
import z9.ImageItem
import z9.ProblemTypeItem

/**
 * The picture feedback page's data: the server's problem types, the picked pictures (followed by the add tile), and
 * the submit — the pictures are uploaded and sent with the chosen type and the description (FeedbackFacade).
 */
class FeedbackViewModel : ViewModel() {

    val images = MutableLiveData<List<ImageItem>>(listOf(ImageItem()))
    val problemTypes = MutableLiveData<List<ProblemTypeItem>>(emptyList())

    fun load() {
        viewModelScope.launch {
            val types = FeedbackFacade.fetchFeedbackIssueTypes().data.orEmpty()
            problemTypes.value = types.mapNotNull { type -> type.id?.let { ProblemTypeItem(it, type.issueType.orEmpty()) } }
        }
    }

    private fun pickedImages(): List<ImageItem> = images.value.orEmpty().filter { it.selected.value == true }

    /** Adds a picked picture before the add tile. */
    fun addImage(item: ImageItem) {
        images.value = pickedImages() + item + ImageItem()
    }

    fun removeImage(item: ImageItem) {
        images.value = images.value.orEmpty() - item
    }

    /**
     * Uploads the picked pictures and submits the feedback; the server's message is shown, the loading dialog the page
     * opened is closed, and the page closes once the feedback is in. The request the server takes has no field for
     * the photo time or the caller's extra id.
     */
    fun submit(typeIndex: Int, description: String, createTime: Long, activity: Activity, footmarkSegmentId: String?) {
        viewModelScope.launch {
            val screens = pickedImages().mapNotNull { it.path.value }
            val result = FeedbackFacade.submitFeedback(
                FeedbackSubmitSubmitIBO(issueTypeId = typeIndex, description = description, screenList = screens)
            )
            LoadingHelper.dismiss()
            ToastUtils.show(result.message)
            if (result.isSuccess) activity.finish()
        }
    }
}
