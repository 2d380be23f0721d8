/*
 * Holds three boolean user flags, each defaulting to false, and converts them to and from JSON
 * through Moshi. fromJson parses a string with an adapter looked up for the TypeToken's type, and
 * toJson hands the value to JsonUtils.
 */
package app.renratec.bind.framework.serviceMsg.bean

import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiHolder
import json.TypeToken

@JsonClass(generateAdapter = true)
data class UserStatus (
     val isCoupleAdVip  : Boolean = false,
    val isVoicePackagesOpenStatus  : Boolean = false,
    val isBind:Boolean = false
) {


    companion object {

        fun fromJson(content: String): UserStatus? {
            val adapter = MoshiHolder.moshiBuild.adapter<UserStatus>(UserStatusTypeToken().type)
            return adapter.fromJson(content)
        }

        /**
         * Declared inside the companion, so it is usable only where the companion is in scope.
         */
        fun UserStatus.toJson():String{
            return JsonUtils.toJson(this)
        }


        private class UserStatusTypeToken : TypeToken<UserStatus>()
    }

    override fun toString(): String {
        return "isCoupleAdVip: $isCoupleAdVip  isVoicePackagesOpenStatus: $isVoicePackagesOpenStatus  isBind: $isBind"
    }
}
