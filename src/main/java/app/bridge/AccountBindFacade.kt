package app.bridge

import app.chat.business.PartnerPairingBusinessImpl

/**
 * Pairing calls, forwarded to PartnerPairingBusinessImpl; receivePairRequest asks the user to
 * accept or decline an incoming pair request.
 */
object AccountBindFacade {

    private val repository = PartnerPairingBusinessImpl


     suspend fun receivePairRequest(
        nickname:String,
        zone:String,
        phone:String,
        bindCode:String
    ){
        repository.receive(
            nickname=nickname,
            zone=zone,
            phone=phone,
            bindCode=bindCode,
        )
    }

     suspend fun bind(bindCode:String,zone:String,phone:String){
        repository.bind(
            bindCode=bindCode,
            zone=zone,
            phone=phone
        )
    }

     suspend fun unBind(){
        repository.unBind()
    }
}
