package app.facade

import app.audio.ImagePicker
import params.ImageSaveParams
import params.ImageUploadParams
import photo.pick.PhotoPickResult

/**
 * 图片门面 - 统一管理图片工具
 */
object ImagePickerFacade {

    /**
     * Several facade names differ from the ImagePicker methods they call; follow the call targets
     * rather than the names.
     */
    private val delegate = ImagePicker

    /**
     * 打开图片选择
     * @param enableCrop 是否开启裁剪
     * @param onSuccess 选择成功回调
     * @param onCancel 取消回调
     * @param onSelectError 选择失败回调
     * @param onCropError 裁剪失败
     */
    suspend fun pickImage(
        enableCrop: Boolean,
        onSuccess:  (suspend (PhotoPickResult) -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        onSelectError: (suspend (String) -> Unit)?,
        onCropError: (suspend (String) -> Unit)?
    ) = delegate.pickImage( enableCrop, onSuccess, onCancel, onSelectError, onCropError)

    /**
     * 将文件保存到相册
     * @param saveFile 保存参数
     */
    suspend fun takePhoto(saveFile: ImageSaveParams) = delegate.takePhoto(saveFile)

    /**
     * Forwards to processSource with the parameters unchanged.
     */
    suspend fun processSource(imageUpload: ImageUploadParams) = delegate.processSource(imageUpload)

    /**
     * 获取图片信息
     * @param sourcePath 源文件路径
     */
    suspend fun getImageInfo(sourcePath: String): PhotoPickResult? = delegate.getImageInfo(sourcePath)

    /**
     * 以文件路径触发裁剪回调
     * @param path 文件路径
     */
    fun notifyCropError(path: String) = delegate.notifyCropError(path)

    /**
     * 显示错误信息
     * @param message 错误信息
     */
    fun notifySelectError(message: String) = delegate.notifySelectError(message)

    /**
     * 清除缓存
     */
    fun notifyCancel() = delegate.notifyCancel()
}
