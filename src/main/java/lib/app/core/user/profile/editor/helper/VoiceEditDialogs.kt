/*
 * Builds and shows a confirmation dialog at once: the positive button runs onDelete, while the
 * negative one has no listener and only dismisses the dialog.
 */
package lib.app.core.user.profile.editor.helper

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** Asks before the voice introduction is deleted. */
object VoiceEditDialogs {
    fun show(activity: FragmentActivity, onDelete: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage("确定删除语音介绍吗？")
            .setPositiveButton("删除") { _, _ -> onDelete() }
            .setNegativeButton("取消", null)
            .show()
    }
}
