package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/** 个人档案详情请求体（空对象）。 */
@JsonClass(generateAdapter = true)
class ProfileDetailRequest
