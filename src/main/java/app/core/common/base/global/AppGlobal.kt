/*
 * A lazily created singleton. Its LiveData starts with UserManager's current user and receives
 * every later update through postValue, so updates from any thread reach observers on the main
 * thread.
 */
package app.core.common.base.global

import androidx.lifecycle.MutableLiveData
import com.talvavia.ivy.model.user.UserInfo
import lib.app.core.UserManager

/** App-wide state: the signed-in user's info, following UserManager. */
class AppGlobal private constructor() {
    val userInfoEntity = MutableLiveData<UserInfo>(UserManager.getInstance().userInfo)

    init {
        UserManager.getInstance().addListener { userInfoEntity.postValue(it) }
    }

    companion object {
        private val shared by lazy { AppGlobal() }

        @JvmStatic
        fun getInstance() = shared
    }
}
