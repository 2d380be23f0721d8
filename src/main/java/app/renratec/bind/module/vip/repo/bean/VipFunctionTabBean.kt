/*
 * Pairs VipFunctionListBean items with Fragment objects in two lists, each defaulting to empty.
 */
package app.renratec.bind.module.vip.repo.bean

import androidx.fragment.app.Fragment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VipFunctionTabBean(val functionList: List<VipFunctionListBean> = emptyList(), val fragmentList: List<Fragment> = emptyList())
