/*
 * Shows the purchase-confirmed message as a dialog fragment whose single OK button has no
 * listener, so it just closes the dialog. The companion's show builds a fresh instance and adds it
 * to the given manager under the tag.
 */
package app.ivy.core.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talvavia.ivy.R

/** Tells the buyer the purchase went through. */
class ConfirmDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.purchase_confirmed).setPositiveButton(android.R.string.ok, null).create()

    companion object {
        fun show(manager: FragmentManager, tag: String) {
            ConfirmDialog().show(manager, tag)
        }
    }
}
