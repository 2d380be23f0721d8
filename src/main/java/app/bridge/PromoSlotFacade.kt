/*
 * Fronts PromoSlotBusinessImpl for promo slots: saving the full slot response, reading banner and
 * upgrade materials, confirming or hiding a banner, handling actions, and appending query
 * parameters to URLs.
 */
package app.bridge

import app.chat.business.PromoSlotBusinessImpl
import app.renratec.bind.repository.response.PromoSlotAllResponse
import app.renratec.bind.repository.response.PromoSlotMaterialResponse

object PromoSlotFacade {

    private val repository = PromoSlotBusinessImpl


     /**
      * The three action strings are passed positionally in the same order, so swapping arguments
      * here would silently change their meaning.
      */
     suspend fun handleAction(actionType:String,actionData:String,actionParams:String){
        repository.handleAction(actionType,actionData,actionParams)
    }

     fun appendPortalParams(url:String):String{
        return repository.appendPortalParams(url)
    }

     suspend fun confirmBannerShown(materialMid:String):Boolean{
        return repository.confirmBannerShown(materialMid)
    }

     suspend fun dismissUpgrade(){
        repository.dismissUpgrade()
    }

     suspend fun getBanner():PromoSlotMaterialResponse{
        return repository.getBanner()
    }

     suspend fun getUpgrade():PromoSlotMaterialResponse{
        return repository.getUpgrade()
    }

     suspend fun hideBanner(){
        repository.hideBanner()
    }

     /**
      * Saving maps to the business refresh call, not to a method named save.
      */
     suspend fun savePromoSlots(response:PromoSlotAllResponse){
        repository.refresh(response)
    }

     suspend fun launchUpgradeTask(){
        repository.launchUpgradeTask()
    }

     fun appendUidParam(url:String):String{
        return repository.appendUidParam(url)
    }

}
