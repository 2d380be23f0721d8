package app.facade2

import app.bridge2.FileBridge
import app.chat.business.FileTransferBusinessImpl
import app.model.FeedbackSubmitSubmitIBO
import app.renratec.bind.repository.request.FeedbackIssueTypeAllRequest
import app.renratec.bind.repository.request.FeedbackSubmitRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import enums.FileType
import enums.ResultCode
import gateway.FeedbackIssueTypeAllGateway
import gateway.FeedbackSubmitGateway

/** Outcome of a feedback submit: the server's message is shown either way. */
data class FeedbackSubmitResult(val isSuccess: Boolean, val message: String)

/**
 * Feedback page's data: the issue types, the submit (screenshots are uploaded first and sent as
 * their remote paths), and the cache folder the picked screenshots are copied into.
 */
object FeedbackFacade {
    private const val CACHE_DIR_NAME = "feedback"

    suspend fun fetchFeedbackIssueTypes(): BaseResponse<List<FeedbackIssueTypeAllResponse>> =
        FeedbackIssueTypeAllGateway.fetchFeedbackIssueTypeAll(FeedbackIssueTypeAllRequest())

    /** Where a picked screenshot is copied: the feedback cache folder, named by the pick time. */
    fun resolveImagePath(sourcePath: String, timestamp: Long?): String? {
        if (timestamp == null) return null
        val fileName = FileBridge.getFileName(sourcePath) ?: return null
        return FileBridge.joinPath(FileBridge.getCacheDirPath(CACHE_DIR_NAME), "${timestamp}_$fileName")
    }

    /** Removes the screenshots copied for an unsent feedback. */
    fun clearCache() {
        for (path in FileBridge.listFiles(FileBridge.getCacheDirPath(CACHE_DIR_NAME))) {
            FileBridge.deleteIfPresent(path)
        }
    }

    suspend fun submitFeedback(submit: FeedbackSubmitSubmitIBO): FeedbackSubmitResult {
        val screenList = submit.screenList?.map { localPath ->
            FileTransferBusinessImpl.upload(localPath, FileType.FEEDBACK, null)
                .ifEmpty { return FeedbackSubmitResult(false, "") }
        }
        val response = FeedbackSubmitGateway.submitFeedback(
            FeedbackSubmitRequest(
                issueTypeId = submit.issueTypeId,
                description = submit.description,
                screenList = screenList,
                who = submit.who,
                choiceLatitude = submit.choiceLatitude,
                choiceLongitude = submit.choiceLongitude,
                choiceName = submit.choiceName,
                choiceAddress = submit.choiceAddress,
                positionInfo = submit.positionInfo,
                latitude = submit.latitude,
                longitude = submit.longitude,
                otherLatitude = submit.otherLatitude,
                otherLongitude = submit.otherLongitude,
                startingTime = submit.startingTime,
                arrivalTime = submit.arrivalTime,
            )
        )
        return FeedbackSubmitResult(response.code == ResultCode.SUCCESS.code, response.msg)
    }
}
