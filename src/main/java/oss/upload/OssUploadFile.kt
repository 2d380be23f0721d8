package oss.upload

/**
 * One file to put into OSS: the local file and its content type, the temporary credentials the
 * server handed out (/oss token), and where it goes (endpoint, bucket, dir, object file name).
 */
data class OssUploadFile(
    val localPath: String,
    val contentType: String,
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: String,
    val endpoint: String,
    val bucket: String,
    val dir: String,
    val objectFileName: String,
)
