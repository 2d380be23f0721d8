package data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.OssGetTokenRequest
import captcha.CaptchaSuspendFacade
import gateway.LaunchStartupGateway
import gateway.OssGetTokenGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import oss.upload.OssUploadFile
import server.BindServer
import java.io.File

/** File upload: an upload token from the server, then the object storage SDK puts the file. */
@RunWith(RobolectricTestRunner::class)
class FileUploadTest {
    private val server = BindServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun fileUploadedUnderTheTokensBucketAndDir() = runBlocking {
        HttpApiClient.baseUrl = server.baseUrl
        HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
            LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
        ).data!!.token!!
        val token = OssGetTokenGateway.fetchOssToken(OssGetTokenRequest("feedback")).data!!
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val result = CaptchaSuspendFacade.uploadFile(
            OssUploadFile(
                localPath = file.path, contentType = "image/png", accessKeyId = token.AccessKeyId,
                accessKeySecret = token.AccessKeySecret, securityToken = token.SecurityToken, expiration = token.Expiration,
                endpoint = token.endpoint, bucket = token.bucket, dir = "/${token.dir}/", objectFileName = "shot.png",
            )
        )
        assertTrue(result.message, result.success)
        assertEquals("feedback/shot.png", result.objectKey)
        assertArrayEquals(byteArrayOf(1, 2, 3), server.storedObject(token.bucket, "feedback/shot.png"))
    }
}
