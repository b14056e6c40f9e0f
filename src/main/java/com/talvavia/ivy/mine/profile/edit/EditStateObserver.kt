/*
 * Refreshes the activity's counter and save button whenever an edit state arrives, whatever the
 * page type.
 */
package com.talvavia.ivy.mine.profile.edit

/** Hears the common edit screen's loaded edit state: the counter and the save button follow it. */
class EditStateObserver(private val activity: ProfileCommonEditActivity) {
    fun onEditState(pageType: Int) {
        activity.updateCounter()
        activity.updateSaveButton()
    }
}
