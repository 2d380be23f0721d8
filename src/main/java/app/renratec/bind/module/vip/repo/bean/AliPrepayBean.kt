/*
 * Carries the trade number and params string of a prepay response; both are required. parse reads
 * a JSON string with the shared Moshi instance, taking the type from a TypeToken subclass.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import json.MoshiHolder
import json.TypeToken

@JsonClass(generateAdapter = true)
data class AliPrepayBean(
  @Json(name = "tradeno") val tradeNo: String,
  @Json(name = "params") val params: String
) {
  companion object AliPrepayCompanion {
    class AliPrepayTypeToken : TypeToken<AliPrepayBean>()

    fun parse(data: String): AliPrepayBean? {
      val jsonAdapter: JsonAdapter<AliPrepayBean> = MoshiHolder.moshiBuild.adapter(AliPrepayTypeToken().type)
      return jsonAdapter.fromJson(data)
    }
  }

}
