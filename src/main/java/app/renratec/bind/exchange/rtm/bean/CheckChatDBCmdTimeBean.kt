/*
 * Immutable start and end Long pair, with its JSON adapter generated by Moshi codegen.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckChatDBCmdTimeBean(val start: Long, val end: Long)
