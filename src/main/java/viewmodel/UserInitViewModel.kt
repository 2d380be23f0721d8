package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The profile-setup form's state (bound as its layout's `viewModel`): the typed nickname, chosen gender and avatar. */
class UserInitViewModel : ViewModel() {
    val nickname = MutableLiveData("")
    val gender = MutableLiveData<Int?>(null)
    val avatar = MutableLiveData<String?>(null)

    fun setAvatar(url: String?) {
        avatar.value = url
    }

    /** 1 female, 2 male. */
    fun selectGender(sex: Int) {
        gender.value = sex
    }
}
