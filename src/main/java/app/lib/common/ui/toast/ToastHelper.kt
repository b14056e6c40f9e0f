package app.lib.common.ui.toast

import android.widget.Toast
import com.talvavia.ivy.app.IvyApplication

object ToastHelper {
    fun show(text: String) {
        Toast.makeText(IvyApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
    }
}
