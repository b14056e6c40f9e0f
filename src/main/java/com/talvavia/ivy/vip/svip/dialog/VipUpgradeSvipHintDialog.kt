/*
 * A one-button hint dialog for year-VIP users who lack SVIP. showIfNeeded checks both conditions
 * against VipManager's current status before calling show, and show itself still requires
 * isYearVip.
 */
package com.talvavia.ivy.vip.svip.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ivy.core.common.manager.VipManager
import com.talvavia.ivy.R

/** After a year of VIP, tells a user without SVIP that SVIP is one step up. */
class VipUpgradeSvipHintDialog : DialogFragment() {
    /**
     * Built in onCreateDialog so the DialogFragment can recreate it. The OK button has no listener
     * and only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.vip_upgrade_svip_hint).setPositiveButton(android.R.string.ok, null).create()

    companion object {
        @JvmStatic
        fun showIfNeeded(activity: FragmentActivity, isYearVip: Boolean) {
            if (isYearVip && !VipManager.getInstance().getVipStatus().isSvip) {
                show(activity, isYearVip)
            }
        }

        @JvmStatic
        fun show(activity: FragmentActivity, isYearVip: Boolean) {
            if (isYearVip) {
                // Shown through the activity's fragment manager, with the class name as the tag.
                VipUpgradeSvipHintDialog().show(activity.supportFragmentManager, "VipUpgradeSvipHintDialog")
            }
        }
    }
}
