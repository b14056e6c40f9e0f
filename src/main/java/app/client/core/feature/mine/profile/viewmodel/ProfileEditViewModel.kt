/*
 * Holds the edit screen's working user, an ordered record of changed fields, and single-slot
 * listeners the screen installs.
 */
package app.client.core.feature.mine.profile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvavia.ivy.model.user.UserInfo
import lib.app.core.UserManager

/**
 * The profile edit screen's state: the user as edited (a copy of the signed-in user), the fields
 * changed so far, and who hears of the user and of loading.
 */
class ProfileEditViewModel : ViewModel() {
    /**
     * Read once when the view model is made; null if UserManager has no user then.
     */
    private var userInfo: UserInfo? = UserManager.getInstance().userInfo?.deepCopy()
    /**
     * Insertion-ordered: a key keeps its first position when recordChange overwrites its value.
     */
    private val editMap: MutableMap<String, Any> = LinkedHashMap()
    private var onUserInfoListener: ((UserInfo) -> Unit)? = null
    private var onLoadingListener: ((Boolean) -> Unit)? = null
    private val tipLiveData = MutableLiveData<String>()
    private val verifyStateLiveData = MutableLiveData<Int>()

    fun getUserInfo(): UserInfo? = userInfo

    /** The edited user in place of the one held; its listener hears of it. */
    fun updateUserInfo(user: UserInfo?) {
        userInfo = user
        // A null user clears the held one without calling the listener.
        user?.let { onUserInfoListener?.invoke(it) }
    }

    /**
     * The live map itself, so callers' changes show up in later reads.
     */
    fun getEditMap(): MutableMap<String, Any> = editMap

    fun recordChange(key: String, value: Any) {
        editMap[key] = value
    }

    fun setOnUserInfoListener(listener: (UserInfo) -> Unit) {
        // One listener at a time; setting another replaces the first.
        onUserInfoListener = listener
    }

    fun setOnLoadingListener(listener: (Boolean) -> Unit) {
        onLoadingListener = listener
    }

    fun getTipLiveData(): LiveData<String> = tipLiveData

    fun getVerifyStateLiveData(): LiveData<Int> = verifyStateLiveData
}
