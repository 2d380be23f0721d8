/*
 * Uploads one local file to an OSS bucket and reports the outcome as a CaptchaResult, using the
 * temporary credentials, endpoint, bucket, paths and content type held in an OssUploadFile.
 * uploadFile first builds a credential provider and client, then uses joinPath to form the object
 * key, then sends a put request with the content type set. The whole body runs on Dispatchers.IO.
 * An exception at any step is caught and returned as a failed result, so callers always get a
 * CaptchaResult back.
 */
package aliyun

import app.renratec.bind.app.AppEntry
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import app.facade.DeviceInfoFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oss.upload.OssUploadFile
import upload.CaptchaResult

/**
 * 路径拼接 + 上传
 */
object CaptchaSuspendCore {

    /**
     * Matches one or more slashes at the start or at the end only, so "//img/a/" becomes "img/a"
     * and inner slashes stay.
     */
    private val slashTrimPattern = "^/+|/+$".toRegex()

    /**
     * 路径拼接：去除 dir 首尾斜杠
     * 若处理后的 dir 为空 → 直接返回 fileName
     * 否则拼接成 dir/fileName
     */
    private fun joinPath(dir: String, objectFileName: String): String {
        val d = dir.replace(slashTrimPattern, "")
        // Example: dir "/" trims to "", so the key is just the file name; dir "/img/" gives
        // "img/name.png". A dir of only spaces also counts as blank.
        if (d.isBlank()) return objectFileName
        return "$d/$objectFileName"
    }

    /**
     * 核心上传逻辑
     */
    suspend fun uploadFile(ibo: OssUploadFile): CaptchaResult =
        withContext(Dispatchers.IO) {
            try {
                // 动态构造 OSS 凭证
                val credentialProvider = object : OSSFederationCredentialProvider() {
                    // Builds the token from ibo's access key, secret, security token and
                    // expiration whenever the SDK asks for credentials.
                    override fun getFederationToken(): OSSFederationToken {
                        return OSSFederationToken(
                            ibo.accessKeyId,
                            ibo.accessKeySecret,
                            ibo.securityToken,
                            ibo.expiration
                        )
                    }
                }

                // A new client is created for each upload, bound to the application instance from
                // AppEntry.
                val client = OSSClient(
                    AppEntry.getInstance(),
                    ibo.endpoint,
                    credentialProvider
                )

                val objectKey = joinPath(ibo.dir, ibo.objectFileName)

                val request = PutObjectRequest(
                    ibo.bucket,
                    objectKey,
                    ibo.localPath
                )

                // 设置 contentType
                val metadata = ObjectMetadata().apply {
                    contentType = ibo.contentType
                }
                request.metadata = metadata

                // putObject blocks until the upload ends, so the body runs inside
                // withContext(Dispatchers.IO).
                val result = client.putObject(request)
                // Only status 200 counts as success. Any other status gives success = false, keeps
                // the real key and code, and adds the localized upload-failed message.
                val ok = result.statusCode == 200

                CaptchaResult(
                    success = ok,
                    objectKey = objectKey,
                    statusCode = result.statusCode,
                    message = if (ok) {
                        ""
                    } else {
                        DeviceInfoFacade.localize("global_toast_uploadFailed")
                    }
                )
            } catch (e: Exception) {
                // A thrown error gives an empty objectKey and statusCode -1, unlike an HTTP
                // failure. The message is the exception's own text, or the localized upload-failed
                // text if that is null.
                CaptchaResult(
                    success = false,
                    objectKey = "",
                    statusCode = -1,
                    message = e.message ?: DeviceInfoFacade.localize("global_toast_uploadFailed")
                )
            }
        }
}
