/*
 * Holds four display strings, each defaulting to empty, so the no-argument form has blank avatar,
 * nickname, bind code and QR URL.
 */
package app.model2

data class PairWithPartnerLoadOBO(
    val avatarUrl: String = "",
    val nickName: String = "",
    val bindCode: String = "",
    val qrCodeUrl: String = "",
)
