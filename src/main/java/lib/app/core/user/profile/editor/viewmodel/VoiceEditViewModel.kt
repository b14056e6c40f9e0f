/*
 * Holds the edited user and a map of changed fields for as long as the ViewModel lives; userInfo
 * starts from the signed-in user's deepCopy() and is null when no user is held.
 */
package lib.app.core.user.profile.editor.viewmodel

import androidx.lifecycle.ViewModel
import com.talvavia.ivy.model.user.UserInfo
import lib.app.core.UserManager

/** The voice introduction as edited: the user (a copy of the signed-in one) and the changed fields. */
class VoiceEditViewModel : ViewModel() {
    var userInfo: UserInfo? = UserManager.getInstance().userInfo?.deepCopy()
        private set
    /**
     * Insertion order is kept, and putting a key again replaces its value without moving it.
     */
    private val fields = LinkedHashMap<String, Any>()

    fun updateUser(user: UserInfo?) {
        userInfo = user
    }

    fun putField(key: String, value: Any) {
        fields[key] = value
    }
}
