/*
 * Passes only data's uri to the upload helper's chat-image upload and returns the string it
 * yields.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.exchange.image.ImageUriWithSizeData

/**
 * 上传图片的协程。
 */
suspend fun uploadImage(impl: ChatServiceImpl, data: ImageUriWithSizeData): String {
    return impl.uploadHelper.uploadChatImage(data.uri)
}
