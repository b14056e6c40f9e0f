/*
 * Passes the page type straight to the observer on the caller's thread and keeps no state between
 * calls.
 */
package app.shared.core.mine.profile.edit.viewmodel

import androidx.lifecycle.ViewModel
import com.talvavia.ivy.mine.profile.edit.EditStateObserver

/** The common edit screen's state. */
class ProfileCommonEditViewModel : ViewModel() {
    /** Hands the observer the edit state of the page type. */
    fun loadEditState(pageType: Int, observer: EditStateObserver) {
        observer.onEditState(pageType)
    }
}
