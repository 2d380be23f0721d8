package app.bridge

import app.chat.business.PartnerPairingBusinessImpl

/**
 * bindAccount calls receive, so callers get the business object's behaviour, not what the
 * facade name suggests.
 */
object AccountBindFacade {

    private val repository = PartnerPairingBusinessImpl


     suspend fun bindAccount(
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
