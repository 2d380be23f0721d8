// Stand-in for Huawei HMS Location's activity identification result (com.huawei.hms:location, not served
// by Maven Central). The results travel in the broadcast intent: int arrays "activity_types" and
// "activity_possibilities", one entry per identified activity.
package com.huawei.hms.location

import android.content.Intent

class ActivityIdentificationData(val identificationActivity: Int, val possibility: Int)

class ActivityIdentificationResponse(val activityIdentificationDatas: List<ActivityIdentificationData>) {
    companion object {
        const val EXTRA_TYPES = "activity_types"
        const val EXTRA_POSSIBILITIES = "activity_possibilities"

        /** The result carried by [intent], or null when it carries none. */
        @JvmStatic
        fun getDataFromIntent(intent: Intent): ActivityIdentificationResponse? {
            val types = intent.getIntArrayExtra(EXTRA_TYPES) ?: return null
            val possibilities = intent.getIntArrayExtra(EXTRA_POSSIBILITIES) ?: IntArray(types.size)
            return ActivityIdentificationResponse(
                types.indices.map { ActivityIdentificationData(types[it], possibilities.getOrElse(it) { 0 }) }
            )
        }
    }
}
