package app.base.core.common.util

import android.widget.Toast
import com.talvavia.ivy.app.IvyApplication

/** Shows a text as a short toast. */
object ToastUtil {
    fun show(text: String) {
        Toast.makeText(IvyApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
    }
}
