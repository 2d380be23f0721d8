/*
 * Wraps OssUploader with an application Context so callers can upload avatars, feedback, chat
 * images, backgrounds and voice clips by passing only a Uri or File. Each suspend call returns the
 * String produced by the uploader.
 */
package app.renratec.bind.exchange.oss

import android.content.Context
import android.net.Uri
import app.renratec.bind.app.App
import upload.UploadType
import java.io.File

class UploadHelper(
    private val context: Context,
) {
    companion object {
        /**
         * Lazy holder built with App.context(); callers read instance.value, and the helper is
         * created on first access.
         */
        val instance = lazy {
            UploadHelper(App.context())
        }
    }

    private val uploader = OssUploader.getInstance()

    /**
     * 上传头像
     */
    suspend fun uploadAvatar(avatarUri: Uri): String =
        uploader.upload(context, avatarUri, UploadType.AVATAR)

    /**
     * 上传反馈图片
     */
    suspend fun uploadFeedbackImage(imageUri: Uri): String {
        // The object key is built from the Uri and passed explicitly, unlike the avatar,
        // chat-image and voice uploads.
        val objectKey = uploader.buildObjectKey(imageUri, UploadType.FEEDBACK)
        return uploader.upload(context, imageUri, UploadType.FEEDBACK, objectKey)
    }

    /**
     * 上传聊天图片
     */
    suspend fun uploadChatImage(imageUri: Uri): String {
        return uploader.upload(context, imageUri, UploadType.CHAT_IMAGE)
    }

    /**
     * 上传背景图片
     */
    suspend fun uploadBackground(imageFile: File): String {
        // The File becomes a file-scheme Uri, and its bare name is passed as the fourth argument.
        return uploader.upload(
            context,
            Uri.fromFile(imageFile),
            UploadType.BACKGROUND,
            imageFile.name
        )
    }

    /**
     * 上传语音文件
     */
    suspend fun uploadVoice(voiceUri: Uri): String {
        return uploader.upload(context, voiceUri, UploadType.CHAT_VOICE)
    }
}
